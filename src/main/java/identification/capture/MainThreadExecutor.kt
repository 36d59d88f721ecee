package identification.capture

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Передаёт задачи [delegate], пока не выставлен [isShutdown]; после него задачи отбрасываются. */
class MainThreadExecutor(private val delegate: Executor) : Executor {
    val isShutdown = AtomicBoolean(false)

    override fun execute(command: Runnable) {
        if (!isShutdown.get()) delegate.execute(command)
    }
}
