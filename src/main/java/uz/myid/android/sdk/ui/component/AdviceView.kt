/*
 * Builds the advice panel entirely in code: every child view is a public property, so screens set
 * texts and click handlers directly, and init stacks the views vertically in a fixed order. Only
 * the guide text and the two button labels are set here, chosen by AppConfig's locale.
 */
package uz.myid.android.sdk.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Advice panel after a failed attempt: an icon, a title, up to three pieces of advice, a line for
 * calling support, and the buttons "Try again" and "Exit".
 */
class AdviceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val adviceImage = ImageView(context)
    val adviceTitle = TextView(context)
    val adviceGuide = TextView(context)
    val adviceFirst = TextView(context)
    val adviceSecond = TextView(context)
    val adviceThird = TextView(context)
    val callMessage = TextView(context)
    /**
     * callMessage sits inside callLayout; only callLayout is added to the panel.
     */
    val callLayout = LinearLayout(context).apply { addView(callMessage) }
    val buttonTryAgain = ButtonView(context)
    val buttonExit = ButtonView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        adviceGuide.text = label("Please follow the advice", "Пожалуйста, следуйте советам", "Iltimos, maslahatlarga amal qiling")
        buttonTryAgain.text = label("Try again", "Повторить", "Qayta urinish")
        buttonExit.text = label("Exit", "Выйти", "Chiqish")
        // The order of adding is the display order, from top to bottom.
        for (view in listOf(adviceImage, adviceTitle, adviceGuide, adviceFirst, adviceSecond, adviceThird, callLayout, buttonTryAgain, buttonExit)) {
            addView(view)
        }
    }

    /**
     * Any language other than en and ru gets the uz text.
     */
    private fun label(en: String, ru: String, uz: String) = when (capture.AppConfig.locale.language) {
        "en" -> en
        "ru" -> ru
        else -> uz
    }
}
