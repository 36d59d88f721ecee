/*
 * Stacks a default ProgressBar above a message line, centered; setMessage changes only the text,
 * and showing or hiding the whole view is left to its callers.
 */
package uz.myid.android.sdk.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A progress indicator with a message about the current step. */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val message = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(ProgressBar(context))
        addView(message)
    }

    fun setMessage(text: String) {
        message.text = text
    }
}
