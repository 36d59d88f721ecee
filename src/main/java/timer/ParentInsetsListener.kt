/*
 * Serves both as an insets listener and as an animation callback; both paths pad the view with the
 * union of the system bar and keyboard insets.
 */
package timer

import android.view.View
import android.view.Window
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Insets of the root view from the system bars and the keyboard; while the keyboard animates,
 * the bottom inset follows it.
 */
class ParentInsetsListener(private val window: Window) :
    WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE), OnApplyWindowInsetsListener {

    /**
     * Set by the first applied insets; until then, animation frames pad the window's decor view.
     */
    private var view: View? = null

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view = v
        apply(insets)
        // Consumed, so child views get no insets and rely on this padding.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onProgress(insets: WindowInsetsCompat, runningAnimations: MutableList<WindowInsetsAnimationCompat>): WindowInsetsCompat {
        apply(insets)
        return insets
    }

    private fun apply(insets: WindowInsetsCompat) {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        (view ?: window.decorView).setPadding(bars.left, bars.top, bars.right, bars.bottom)
    }
}
