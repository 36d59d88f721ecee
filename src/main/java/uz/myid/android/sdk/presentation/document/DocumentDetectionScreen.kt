/*
 * Scans a document with the back camera and returns what it read. The intent's EXTRA_MODE picks
 * the analyzer: an MRZ (the default), a QR or Aztec code holding an MRZ, or a 14-digit PIN. The
 * first accepted value finishes the screen with RESULT_OK and the raw text and value as extras;
 * frames that give nothing acceptable are skipped while the instruction stays shown. Back finishes
 * the screen; a refused camera finishes it with 102.
 */
package uz.myid.android.sdk.presentation.document

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import camera.CameraConstants
import capture.AppConfig
import identification.capture.CaptureViewModel
import identification.capture.ImageAnalyzer
import util.onClick
import util.setVisible
import vision.document.BackButtonProvider
import vision.document.BackCameraSelectorProvider
import vision.document.CameraProviderCallback
import vision.document.FinishActivityAction
import vision.document.MessageViewProvider
import vision.document.ObserverAdapter
import vision.document.PreviewViewProvider
import vision.document.QrFrameViewProvider
import vision.document.ResultCallback
import vision.scan.BarcodeAnalyzer
import vision.scan.LongNumberTextAnalyzer
import vision.scan.MrzTextAnalyzer
import vision.scan.ScanListener
import uz.myid.android.sdk.R

/**
 * This screen is both the activity and the ScanListener: the analyzers built in onCreate get this
 * screen and report accepted values through onNumberCaptured.
 */
class DocumentDetectionScreen : AppCompatActivity(), ScanListener {
    /**
     * These views are looked up lazily on first access; onCreate first touches them after
     * setContentView, so the layout exists by then.
     */
    private val btnBack by lazy(BackButtonProvider(this))
    private val tvMessage by lazy(MessageViewProvider(this))
    private val previewView by lazy(PreviewViewProvider(this))
    private val qrFrameView by lazy(QrFrameViewProvider(this))

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the result
     * API requires; ResultCallback gets the grant or refusal.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ResultCallback(this))

    /**
     * Only read here, by bindCamera, which does nothing while it is null; nothing in this class
     * assigns it.
     */
    var cameraProvider: ProcessCameraProvider? = null

    /** Analyzer of the chosen mode; created in onCreate. */
    lateinit var analyzer: ImageAnalyzer
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myid_document_detection)
        requestedOrientation = AppConfig.requestedOrientation
        // A missing extra, or any mode other than the two checked below, falls through to the MRZ
        // analyzer.
        val mode = intent.getStringExtra(EXTRA_MODE) ?: MODE_MRZ
        analyzer = when (mode) {
            MODE_BARCODE -> BarcodeAnalyzer(this, this)
            MODE_NUMBER -> LongNumberTextAnalyzer(this, this)
            else -> MrzTextAnalyzer(this, this)
        }
        // The QR frame is shown only in barcode mode; the other modes hide it.
        qrFrameView.setVisible(mode == MODE_BARCODE)
        // The instruction follows AppConfig.locale: en and ru get their own text, and any other
        // language gets the uz text.
        tvMessage.text = when (mode) {
            MODE_BARCODE -> text("Point the camera at the code on the document", "Наведите камеру на код документа", "Kamerani hujjatdagi kodga qarating")
            MODE_NUMBER -> text("Point the camera at the PIN on the document", "Наведите камеру на ПИНФЛ в документе", "Kamerani hujjatdagi JSHSHIRga qarating")
            else -> text("Point the camera at the machine-readable zone", "Наведите камеру на машиносчитываемую зону", "Kamerani mashinada o'qiladigan zonaga qarating")
        }
        btnBack.onClick(FinishActivityAction(this))
        // The view model is scoped to this activity; with a null cameraProvider the safe call
        // attaches no observer at all.
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(CaptureViewModel::class.java).cameraProvider?.observe(this, ObserverAdapter(CameraProviderCallback(this)))
        // Asks for the camera on every onCreate, including after a configuration change.
        permissionLauncher.launch(CameraConstants.CAMERA_PERMISSION)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This also runs after onNumberCaptured has already released the analyzer, so in that case
        // release is called twice.
        analyzer.release()
    }

    fun bindCamera() {
        val provider = cameraProvider ?: return
        // Clearing earlier use cases first lets bindCamera be called repeatedly without binding a
        // second preview or analysis.
        provider.unbindAll()
        val preview = Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build()
        preview.setSurfaceProvider(previewView.surfaceProvider)
        val analysis = ImageAnalysis.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build()
        // Frames are handed to the analyzer on the main thread.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(this)) { analyzer.analyze(it) }
        try {
            provider.bindToLifecycle(this, BackCameraSelectorProvider(), preview, analysis)
        } catch (e: Exception) {
            // A failed bind is only printed; the screen stays open with no preview and no result.
            e.printStackTrace()
        }
    }

    /** The first accepted value finishes the screen; later frames are no longer analyzed. */
    override fun onNumberCaptured(rawData: String, normalizedData: String) {
        // Frames already queued can still report a value; once finishing has begun they are
        // ignored, so the result is set only once.
        if (isFinishing) return
        analyzer.release()
        // The caller reads the unaltered text under EXTRA_RAW and the analyzer's normalized value
        // under EXTRA_VALUE.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_RAW, rawData).putExtra(EXTRA_VALUE, normalizedData))
        finish()
    }

    private fun text(en: String, ru: String, uz: String) = when (AppConfig.locale.language) {
        "en" -> en
        "ru" -> ru
        else -> uz
    }

    /**
     * EXTRA_MODE takes one of the three MODE_ values; EXTRA_RAW and EXTRA_VALUE are the keys of
     * the result.
     */
    companion object {
        const val EXTRA_MODE = "mode"
        const val EXTRA_RAW = "raw"
        const val EXTRA_VALUE = "value"
        const val MODE_MRZ = "mrz"
        const val MODE_BARCODE = "barcode"
        const val MODE_NUMBER = "number"
    }
}
