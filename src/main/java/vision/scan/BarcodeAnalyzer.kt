package vision.scan

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import identification.capture.ImageAnalyzer
import parsing.TextParser

/**
 * Scans each frame for QR and Aztec codes with ML Kit. It joins the raw values of all found codes
 * into one string for TextParser. A BarcodeResultListener built around this analyzer receives the
 * parse outcome.
 */
class BarcodeAnalyzer(
    context: Context,
    internal val listener: ScanListener
) : ImageAnalyzer(context) {

    private val barcodeScanner: BarcodeScanner

    private val parser = TextParser()

    init {
        // Only QR and Aztec are requested, and potential barcodes are also reported.
        val options = BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE, Barcode.FORMAT_AZTEC)
            .enableAllPotentialBarcodes()
            .build()

        barcodeScanner = BarcodeScanning.getClient(options)
    }

    override fun runRecognition(image: InputImage): Task<List<Barcode>> {
        return barcodeScanner.process(image)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Any?, imageWidth: Float, imageHeight: Float) {
        val barcodes = result as List<Barcode>

        // Codes without a raw value are dropped. The rest are joined with ", ", so "A" and "B"
        // become "A, B". With no codes, an empty string is still passed to the parser.
        val codeValues = barcodes.mapNotNull { it.rawValue }
        val accumulatedCode = codeValues.joinToString()

        parser.parse(accumulatedCode, BarcodeResultListener(this))
    }

    override fun onError(e: Throwable) {}

    /**
     * Sets the shutdown flag and closed before closing the scanner, so analyze starts no new scans
     * on it.
     */
    override fun release() {
        mainExecutor.isShutdown.set(true)
        closed = true
        barcodeScanner.close()
    }
}
