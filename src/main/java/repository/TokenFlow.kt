package repository

import base.BaseComponent
import kotlinx.coroutines.flow.FlowCollector

/** Requests the token for a job and emits the server's answer (202 while the job is processed). */
class TokenFlow(private val jobId: String, private val jobState: JobState) :
    suspend (FlowCollector<BaseComponent>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<BaseComponent>) = collector.emit(jobState.fetchToken(jobId))
}
