package timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Хранилище таймера блокировки: текущее состояние отсчёта в [stateFlow] и признак [finished],
 * который выставляется по его окончании.
 */
class AuthScreenFlowCoroutine(val scope: CoroutineScope) {
    @JvmField
    val stateFlow = MutableStateFlow(TimerState(0, false))
    val finished = MutableStateFlow(false)
    var job: Job? = null
    var timerFactory: TimerFactory? = null

    suspend fun countDown(seconds: Long) {
        finished.value = false
        val factory = timerFactory ?: return
        factory.countDown(seconds).collect(TimerStateCollector(this))
        finished.value = stateFlow.value.isFinished
    }
}
