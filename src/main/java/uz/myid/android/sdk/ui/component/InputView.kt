/*
 * Builds a labelled input field in code: label, EditText, note and error are stacked vertically,
 * and the note and error start hidden until setNote or setError shows them. The text property
 * reads and writes the EditText directly. Focus changes go through one listener on the EditText,
 * which forwards them to every function registered with setFocusListener or setPinVisible, in the
 * order of registration.
 */
package uz.myid.android.sdk.ui.component

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import util.setVisible

/** An input field with a label, a note under it and an error text. */
class InputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val label = TextView(context)
    val input = EditText(context)
    val note = TextView(context)
    val error = TextView(context)
    private val focusListeners = mutableListOf<(Boolean) -> Unit>()

    init {
        orientation = VERTICAL
        note.setVisible(false)
        error.setVisible(false)
        listOf(label, input, note, error).forEach(::addView)
        input.setOnFocusChangeListener { _, hasFocus -> focusListeners.forEach { it(hasFocus) } }
    }

    var text: String
        get() = input.text.toString()
        set(value) = input.setText(value)

    fun setLabelAndHint(label: String, hint: String) {
        this.label.text = label
        input.hint = hint
    }

    fun setNote(text: String, visible: Boolean) {
        note.text = text
        note.setVisible(visible)
    }

    /** Shows the error under the field; null removes it. */
    fun setError(message: String?) {
        // An empty string still shows the error line; only null hides it.
        error.text = message
        error.setVisible(message != null)
    }

    /**
     * Each call adds another watcher; afterTextChanged passes the whole text, including changes
     * made through the text property.
     */
    fun setChangeListener(listener: (String) -> Unit) = input.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = listener(s.toString())
    })

    fun setFocusListener(listener: (Boolean) -> Unit) {
        focusListeners += listener
    }

    /** In PIN mode the field takes only 14 digits; [listener] gets the field's focus changes. */
    fun setPinVisible(visible: Boolean, listener: (Boolean) -> Unit) {
        // With visible false, the input type and filters stay as they were, but the listener is
        // still registered.
        if (visible) {
            input.inputType = InputType.TYPE_CLASS_NUMBER
            input.filters = arrayOf(InputFilter.LengthFilter(14))
        }
        setFocusListener(listener)
    }
}
