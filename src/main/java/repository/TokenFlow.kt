package repository

import base.BaseComponent
import kotlinx.coroutines.flow.FlowCollector

/** Запрашивает токен по заявке и выдаёт ответ сервера (202, пока заявка обрабатывается). */
class TokenFlow(private val jobId: String, private val jobState: JobState) :
    suspend (FlowCollector<BaseComponent>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseComponent>) = collector.emit(jobState.fetchToken(jobId))
}
