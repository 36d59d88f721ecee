/*
 * Wraps MrzParser.parse in a callback: one listener method runs per call, on the caller's thread.
 */
package parsing

import result.MrzResult

/** Разбирает распознанный текст как MRZ и сообщает итог слушателю. */
class TextParser(private val options: ParseOptions = ParseOptions()) {

    interface Listener {
        fun onSuccess(result: MrzResult)
        fun onFailure(e: Throwable)
    }

    fun parse(text: String, listener: Listener) {
        val result = try {
            MrzParser.parse(text, options)
        } catch (e: Exception) {
            listener.onFailure(e)
            return
        }
        // Outside the try, so an exception from onSuccess reaches the caller rather than
        // onFailure.
        listener.onSuccess(result)
    }
}
