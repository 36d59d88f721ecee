package vision.scan

import parsing.TextParser
import result.MrzResult

/** Hands on the document number from an MRZ held in a barcode; skips an unreadable code. */
class BarcodeResultListener(private val analyzer: BarcodeAnalyzer) : TextParser.Listener {
    override fun onSuccess(result: MrzResult) = analyzer.listener.onNumberCaptured(result.rawText, result.documentNumber)

    override fun onFailure(e: Throwable) {}
}
