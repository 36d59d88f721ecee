package timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onEach

/**
 * Store of the lockout timer: the countdown's current state in [stateFlow] and the flag [finished],
 * which is set when it ends.
 */
class TimerStore(val scope: CoroutineScope) {
    @JvmField
    val stateFlow = MutableStateFlow(TimerState(0, false))
    val finished = MutableStateFlow(false)
    var job: Job? = null
    var timerFactory: TimerFactory? = null

    suspend fun countDown(seconds: Long) {
        finished.value = false
        val factory = timerFactory ?: return
        // The screen may reset stateFlow as soon as it sees the last state, so the flow's own
        // last state decides.
        var done = false
        factory.countDown(seconds).onEach { done = it.isFinished }.collect(TimerStateCollector(this))
        finished.value = done
    }
}
