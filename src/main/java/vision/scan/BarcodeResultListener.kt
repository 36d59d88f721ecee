package vision.scan

import parsing.TextParser
import result.MrzResult

/** Передаёт номер документа из MRZ, записанной в штрихкоде; нечитаемый код пропускает. */
class BarcodeResultListener(private val analyzer: BarcodeAnalyzer) : TextParser.Listener {
    override fun onSuccess(result: MrzResult) = analyzer.listener.onNumberCaptured(result.rawText, result.documentNumber)

    override fun onFailure(e: Throwable) {}
}
