/*
 * Small view and activity helpers shared by the screens.
 */
package util

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import contract.SettingsLaunchContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import uz.myid.android.sdk.R

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean) = if (visible) show() else hide()

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

/** Icon to the left of the text; 0 removes it. */
fun TextView.setIcon(@DrawableRes icon: Int) = setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)

/** Shows [text] with the last occurrence of [highlighted] in it set in bold. */
fun TextView.setText(text: String, highlighted: String) {
    val spannable = SpannableString(text)
    val start = text.lastIndexOf(highlighted)
    if (highlighted.isNotEmpty() && start >= 0) {
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + highlighted.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    this.text = spannable
}

fun Activity.applyTheme() = setTheme(R.style.MyIdTheme)

fun Activity.hideStatusBar() = window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

/** A camera screen stays on while it is open. */
fun Activity.configureWindow() = window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

fun LifecycleOwner.launchInLifecycle(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycleScope.launch(block = block)

/** Permission request; [SettingsLaunchContract.DEFAULT] as the permission opens the settings. */
fun ComponentActivity.registerPermissionLauncher(callback: (Boolean) -> Unit): ActivityResultLauncher<String> =
    registerForActivityResult(SettingsLaunchContract(), callback)

@Suppress("DEPRECATION")
fun Context.vibrate() {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
    if (Build.VERSION.SDK_INT >= 26) {
        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(50)
    }
}
