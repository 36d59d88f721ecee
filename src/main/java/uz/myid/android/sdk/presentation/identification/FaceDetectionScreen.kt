/*
 * Captures one face photo and returns it to the caller: asks for the camera, shows the preview with
 * the face overlay, and when the overlay reports a steady face takes the picture, which
 * CapturedFaceDeliverer returns as a MyIdResult with result 100. A failed capture shows the advice
 * panel with Try again; back finishes with RESULT_CANCELED, a refused camera with 102.
 */
package uz.myid.android.sdk.presentation.identification

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import camera.CameraConstants
import capture.AppConfig
import identification.CameraPermissionCallback
import identification.CameraSelectorProvider
import identification.FaceAdviceViewGetter
import identification.FaceBackButtonGetter
import identification.FaceCheckImageGetter
import identification.FaceGraphicViewGetter
import identification.FaceImageCaptureCallback
import identification.FaceLoadingViewGetter
import identification.FaceOrgLogoGetter
import identification.MessageViewProvider
import identification.PreviewViewProvider
import identification.capture.CaptureViewModel
import util.applyTheme
import util.hide
import util.onClick
import util.setVisible
import util.show
import util.vibrate
import uz.myid.android.sdk.R
import uz.myid.android.sdk.capture.MyIdException
import vision.scan.ContinueClickListener
import vision.scan.FaceAnalyzer

/**
 * Acts as graphicView's listener: the overlay calls onMessage for each frame it checks and
 * onCapture once a face has stayed framed for several frames.
 */
class FaceDetectionScreen : AppCompatActivity(), ContinueClickListener {
    /**
     * Views are looked up lazily; onCreate first uses them after setContentView.
     */
    private val btnBack by lazy(FaceBackButtonGetter(this))
    private val imgOrgLogo by lazy(FaceOrgLogoGetter(this))
    private val tvMessage by lazy(MessageViewProvider(this))
    private val previewView by lazy(PreviewViewProvider(this))
    private val graphicView by lazy(FaceGraphicViewGetter(this))
    private val imgCheck by lazy(FaceCheckImageGetter(this))
    private val adviceView by lazy(FaceAdviceViewGetter(this))
    private val loadingView by lazy(FaceLoadingViewGetter(this))

    /**
     * Registered at construction, before the activity starts; CameraPermissionCallback receives
     * the grant or refusal.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), CameraPermissionCallback(this))

    /**
     * Set by the observer in onCreate; while it is null, startCamera only resets the views.
     */
    var cameraProvider: ProcessCameraProvider? = null
    /**
     * Rebuilt by every startCamera; until the first bind it is null, and onCapture's takePicture
     * is skipped.
     */
    private var imageCapture: ImageCapture? = null
    private var faceAnalyzer: FaceAnalyzer? = null
    /**
     * True from onCapture until the next startCamera; it blocks a second picture in the same
     * attempt.
     */
    private var capturing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so that the inflated layout uses it.
        applyTheme()
        setContentView(R.layout.myid_face_detection)
        requestedOrientation = AppConfig.requestedOrientation
        // Shows the organization's logo if one is configured; otherwise the logo view is hidden.
        AppConfig.supportInfo.logo?.let { imgOrgLogo.setImageResource(it) } ?: imgOrgLogo.hide()
        graphicView.setCameraListener(this)
        loadingView.hide()
        adviceView.hide()
        btnBack.onClick { cancel() }
        adviceView.buttonExit.onClick { cancel() }
        // Try again rebinds the camera through startCamera, which also clears capturing.
        adviceView.buttonTryAgain.onClick { startCamera(this) }
        // Each provider the LiveData emits is stored, and the camera is bound again.
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(CaptureViewModel::class.java).cameraProvider?.observe(this) {
                cameraProvider = it
                startCamera(this)
            }
        permissionLauncher.launch(CameraConstants.CAMERA_PERMISSION)
    }

    override fun onDestroy() {
        super.onDestroy()
        faceAnalyzer?.release()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = cancel()

    private fun cancel() {
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    /** The photo is taken once per attempt; FaceImageCaptureCallback handles the frame. */
    override fun onCapture() {
        // The overlay resets its count after onCapture and may call again after further steady
        // frames; this flag ignores those calls.
        if (capturing) return
        capturing = true
        faceAnalyzer?.release()
        // Clears the drawn face and resets the overlay's count of steady frames without sending
        // any message.
        graphicView.update(null, false)
        hideCheck()
        loadingView.show()
        // imageCapture is null before the first bind; in that case nothing is taken and the
        // loading view stays shown.
        imageCapture?.takePicture(ContextCompat.getMainExecutor(this), FaceImageCaptureCallback(this))
    }

    override fun onMessage(message: String, status: Int) {
        tvMessage.text = message
        // The overlay sends 0 while the face is missing or badly sized, 1 on the first steady
        // frame and 2 after that, so the phone vibrates once per steady run and the check stays
        // shown for both 1 and 2.
        if (status == 1) vibrate()
        imgCheck.setVisible(status > 0)
    }

    override fun hideCheck() = imgCheck.hide()

    /**
     * Static for Java callers; each function takes the screen and works on its private state
     * through with.
     */
    companion object {
        /** Returns to the preview and binds preview, frame analysis and capture to the camera. */
        @JvmStatic
        fun startCamera(screen: FaceDetectionScreen): Unit = with(screen) {
            // Reset before the provider check, so Try again re-enables capture even when no
            // provider has arrived yet.
            capturing = false
            adviceView.hide()
            loadingView.hide()
            previewView.show()
            // Without a provider only the views are reset; the observer in onCreate calls this
            // again when a provider is emitted.
            val provider = cameraProvider ?: return@with
            provider.unbindAll()
            // Each bind gets a fresh FaceAnalyzer; the previous one is released first.
            faceAnalyzer?.release()
            val analyzer = FaceAnalyzer(this, graphicView).also { faceAnalyzer = it }
            val preview = Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            val analysis = ImageAnalysis.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build()
            analysis.setAnalyzer(ContextCompat.getMainExecutor(this)) { analyzer.analyze(it) }
            imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY).build()
            try {
                // imageCapture was assigned just above, so the !! cannot fail here.
                provider.bindToLifecycle(this, CameraSelectorProvider(), preview, analysis, imageCapture!!)
            } catch (e: Exception) {
                // A failed bind is only printed; the preview stays empty.
                e.printStackTrace()
            }
        }

        /** No frame was received: the advice panel with "Try again", on the main thread. */
        @JvmStatic
        fun onCaptureFailed(screen: FaceDetectionScreen) = screen.runOnUiThread {
            with(screen) {
                // Code 20, with a message in the current language; the error is also kept in
                // AppConfig.lastError.
                val error = MyIdException(
                    when (AppConfig.locale.language) {
                        "en" -> "Failed to take a photo"
                        "ru" -> "Не удалось сделать снимок"
                        else -> "Suratga olib bo'lmadi"
                    }, 20
                )
                AppConfig.lastError = error
                // Swaps the loading view for the advice panel, with both buttons shown.
                loadingView.hide()
                adviceView.adviceTitle.text = error.message
                adviceView.buttonExit.show()
                adviceView.buttonTryAgain.show()
                adviceView.show()
            }
        }
    }
}
