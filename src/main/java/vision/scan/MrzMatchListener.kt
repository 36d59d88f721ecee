package vision.scan

import parsing.TextParser
import result.MrzResult

/** Передаёт номер документа из разобранной MRZ слушателю анализатора; ошибки разбора пропускает. */
class MrzMatchListener(private val analyzer: MrzTextAnalyzer) : TextParser.Listener {
    override fun onSuccess(result: MrzResult) = analyzer.listener.onNumberCaptured(result.rawText, result.documentNumber)

    override fun onFailure(e: Throwable) {}
}
