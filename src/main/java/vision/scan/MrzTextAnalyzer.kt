/*
 * Runs ML Kit text recognition on each frame and looks for both lines of a passport
 * machine-readable zone. onResult rebuilds the text from empty each frame, appending elements
 * without separators. After each element it searches the whole string for both line patterns. Once
 * both match, their concatenation goes to TextParser with an MrzMatchListener around this
 * analyzer. That can repeat for later elements of the same frame.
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

class MrzTextAnalyzer(
    context: Context,
    internal val listener: ScanListener
) : ImageAnalyzer(context) {

    private val textRecognizer: TextRecognizer =
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    private val parser = TextParser()
    private var accumulatedText = ""

    override fun runRecognition(image: InputImage): Task<Text> {
        return textRecognizer.process(image)
    }

    override fun onResult(result: Any?, imageWidth: Float, imageHeight: Float) {
        val text = result as Text

        accumulatedText = ""

        for (block in text.textBlocks) {
            for (line in block.lines) {
                for (element in line.elements) {
                    accumulatedText += element.text
                    // Looks for both lines of a passport machine-readable zone
                    try {
                        // Matches 44 characters: "P", one type character, a three-letter code,
                        // then 39 name characters.
                        val firstLineRegex = Regex("(P[A-Z\\d<])([A-Z]{3})([A-Z\\d<]{39})")
                        // The groups add up to 44 characters: 9+1+3+6+1+1+6+1+14+1+1.
                        val secondLineRegex = Regex("([A-Z\\d<]{9})(\\d)([A-Z]{3})(\\d{6})(\\d)([M|F|X|<])(\\d{6})(\\d)([A-Z\\d<]{14})([\\d<])(\\d)")
                        val firstLine = firstLineRegex.find(accumulatedText)
                        val secondLine = secondLineRegex.find(accumulatedText)
                        if (firstLine != null && secondLine != null) {
                            // Each pattern is searched on its own, so their order in the text is
                            // not checked. The first-line match is always placed before the
                            // second.
                            parser.parse(firstLine.value + secondLine.value, MrzMatchListener(this))
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Recognition failures are dropped without notifying the listener.
     */
    override fun onError(e: Throwable) {}

    override fun release() {
        mainExecutor.isShutdown.set(true)
        closed = true
        textRecognizer.close()
    }
}
