package util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import capture.AppConfig
import uz.myid.android.sdk.R

/** The same helpers, to be called from helper classes and Java. */
object ViewUtils {
    @JvmStatic
    fun hide(view: View) = view.hide()

    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun setOnClick(view: View, listener: () -> Unit) = view.onClick(listener)

    /** Text with the remaining time highlighted. */
    @JvmStatic
    fun setTimedText(view: TextView, text: String, time: String) = view.setText(text, time)

    /** The organization's logo from the settings, else the SDK's logo. */
    @JvmStatic
    fun reloadLogo(view: ImageView) = view.setImageResource(AppConfig.brand.logo ?: R.drawable.myid_logo)
}
