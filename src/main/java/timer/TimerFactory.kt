/*
 * Builds cold countdown flows that emit each remaining second and then a finished state, stopping
 * early once the lifecycle is destroyed.
 */
package timer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.takeWhile

/** A countdown by the second that stops when the screen is destroyed. */
class TimerFactory(private val lifecycle: Lifecycle) {

    /**
     * For zero or fewer seconds only the finished state is emitted.
     */
    fun countDown(seconds: Long): Flow<TimerState> = flow {
        for (left in seconds downTo 1) {
            emit(TimerState(left, false))
            delay(1000)
        }
        emit(TimerState(0, true))
    }.takeWhile { lifecycle.currentState != Lifecycle.State.DESTROYED }

    companion object {
        @JvmStatic
        fun create(owner: LifecycleOwner) = TimerFactory(owner.lifecycle)
    }
}
