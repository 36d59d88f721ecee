package vision.scan

import parsing.TextParser
import result.MrzResult

/** Hands the document number from a parsed MRZ to the analyzer's listener; skips parse errors. */
class MrzMatchListener(private val analyzer: MrzTextAnalyzer) : TextParser.Listener {
    override fun onSuccess(result: MrzResult) = analyzer.listener.onNumberCaptured(result.rawText, result.documentNumber)

    override fun onFailure(e: Throwable) {}
}
