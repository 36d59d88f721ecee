/*
 * Static helpers for activities, marked JvmStatic so Java callers can call them without the
 * INSTANCE field.
 */
package util

import android.view.WindowManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object ActivityUtils {
    /**
     * Must be called before the activity is started, as registerForActivityResult requires.
     */
    @JvmStatic
    fun registerForResult(activity: ComponentActivity, callback: (ActivityResult) -> Unit): ActivityResultLauncher<android.content.Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)

    /** Window drawn under the system bars, insets set by the screen; the keyboard shrinks it. */
    @JvmStatic
    fun setupWindow(activity: ComponentActivity) {
        // With this off, the system no longer insets the content, so the screen's insets listeners
        // have to add the padding themselves.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    @JvmStatic
    fun launchFlow(activity: ComponentActivity, block: suspend CoroutineScope.() -> Unit): Job =
        activity.launchInLifecycle(block)

    /**
     * Shows a long toast; Toast.makeText needs a thread with a Looper, such as the main thread.
     */
    @JvmStatic
    fun showMessage(activity: ComponentActivity, message: String) =
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}
