/*
 * Runs ML Kit Latin text recognition on each frame and searches the recognized text for a run of
 * 14 digits. onResult rebuilds one string per frame by appending elements in block, line and
 * element order with no separators. After each appended element it searches the whole string
 * again. A match that the formatter accepts and that passes all three validator checks goes to the
 * listener as raw and formatted strings. Because the check repeats after later elements, one
 * number can be reported several times in a frame.
 */
package vision.scan

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import identification.capture.ImageAnalyzer
import parsing.TextParser
import timer.CodeFormatter
import timer.CodeValidator

class LongNumberTextAnalyzer(
    context: Context,
    private val listener: ScanListener
) : ImageAnalyzer(context) {

    private val textRecognizer: TextRecognizer =
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    private val parser = TextParser()
    private var accumulatedText = ""

    override fun runRecognition(image: InputImage): Task<Text> {
        return textRecognizer.process(image)
    }

    override fun release() {
        // Sets the executor's shutdown flag, then closed so analyze skips further frames, then
        // closes the recognizer.
        mainExecutor.isShutdown.set(true)
        closed = true
        textRecognizer.close()
    }

    override fun onResult(result: Any?, imageWidth: Float, imageHeight: Float) {
        val text = result as Text

        // Reset per frame, so text from earlier frames never joins this one.
        accumulatedText = ""

        for (block in text.textBlocks) {
            for (line in block.lines) {
                for (element in line.elements) {
                    // With no separator, elements "1234567" and "8901234" become "12345678901234",
                    // which matches only after the second element.
                    accumulatedText += element.text
                    // Reports a 14-digit number once it is formatted and passes validation
                    try {
                        // find returns the first run of 14 digits. In a 16-digit run, that is its
                        // first 14 digits.
                        val match = Regex("(\\d{14})").find(accumulatedText)
                        if (match != null) {
                            val value = match.value
                            if (CodeFormatter.isFormattable(value)) {
                                val formatted = CodeFormatter.format(value)
                                // All three checks must pass. Any exception in formatting or
                                // validation is caught below and only printed.
                                if (CodeValidator.isValid(formatted) &&
                                    CodeValidator.isWellFormed(formatted) &&
                                    CodeValidator.extract(formatted).isNotEmpty()
                                ) {
                                    listener.onNumberCaptured(value, formatted)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Recognition failures are ignored; the listener is not told.
     */
    override fun onError(e: Throwable) {
    }
}
