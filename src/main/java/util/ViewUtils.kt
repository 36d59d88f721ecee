package util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import capture.AppConfig
import uz.myid.android.sdk.R

/** Те же помощники для вызова из вспомогательных классов и Java. */
object ViewUtils {
    @JvmStatic
    fun hide(view: View) = view.hide()

    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun setOnClick(view: View, listener: () -> Unit) = view.onClick(listener)

    /** Текст с выделенным оставшимся временем. */
    @JvmStatic
    fun setTimedText(view: TextView, text: String, time: String) = view.setText(text, time)

    /** Логотип организации из настроек, иначе логотип SDK. */
    @JvmStatic
    fun reloadLogo(view: ImageView) = view.setImageResource(AppConfig.brand.logo ?: R.drawable.myid_logo)
}
