package identification.capture

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Hands tasks to [delegate] until [isShutdown] is set; after that, tasks are dropped. */
class MainThreadExecutor(private val delegate: Executor) : Executor {
    val isShutdown = AtomicBoolean(false)

    override fun execute(command: Runnable) {
        if (!isShutdown.get()) delegate.execute(command)
    }
}
