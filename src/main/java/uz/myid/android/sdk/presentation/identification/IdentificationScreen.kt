/*
 * Runs a front-camera face capture screen that checks client credentials from AppConfig and binds
 * CameraX preview, frame analysis and still capture to this activity's lifecycle. The screen
 * switches between a live preview, a loading view and an advice panel. Frames go from
 * ImageAnalysis to a FaceAnalyzer built around graphicView, and graphicView holds this activity as
 * its ContinueClickListener, whose callbacks here update the hint text (onMessage) and take the
 * photo (onCapture). Errors come from the view model's error flow into showError, which shows
 * retry advice, shows a timed lockout, or stores the error in AppConfig.lastError and finishes
 * with result code 103. Try again and the timer store's finished signal both call startCapture,
 * which rebinds the camera with a new analyzer.
 */
package uz.myid.android.sdk.presentation.identification

import advice.AdviceContent
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import camera.CameraConstants
import capture.AppConfig
import com.google.mlkit.common.MlKitException
import base.ProcessingState
import base.SuccessResult
import identification.BadImageExceptionFactory
import identification.CaptureResultHandler
import identification.IdentificationViewModel
import identification.ImageCaptureCallback
import identification.PhoneNumberProvider
import identification.StateCollector
import identification.ViewStateUpdater
import identification.capture.CaptureViewModel
import kotlinx.coroutines.launch
import state.IdleState
import timer.TimerFactory
import util.TimeFormatter
import util.applyTheme
import util.configureWindow
import util.hide
import util.hideStatusBar
import util.launchInLifecycle
import util.onClick
import util.registerPermissionLauncher
import util.setIcon
import util.setText
import util.setVisible
import util.show
import util.vibrate
import uz.myid.android.sdk.R
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.model.MyIdCameraShape
import uz.myid.android.sdk.ui.component.AdviceView
import uz.myid.android.sdk.ui.component.FaceGraphicView
import uz.myid.android.sdk.ui.component.LoadingView
import vision.scan.ContinueClickListener
import vision.scan.FaceAnalyzer

/**
 * Implements ContinueClickListener so graphicView can reach onCapture, onMessage and hideCheck;
 * onCapture also calls back into hideCheck through graphicView.listener.
 */
class IdentificationScreen : AppCompatActivity(), ContinueClickListener {

    /**
     * View lookups are lazy so they run only after setContentView in onCreate; touching any of
     * them earlier would find no view.
     */
    private val btnBack: ImageButton by lazy { findViewById(R.id.myidBtnBack) }
    private val imgOrgLogo: ImageView by lazy { findViewById(R.id.myidImgOrgLogo) }
    internal val lytPreview: ConstraintLayout by lazy { findViewById(R.id.myidLytPreview) }
    private val tvMessage: TextView by lazy { findViewById(R.id.myidTvMessage) }
    private val previewView: PreviewView by lazy { findViewById(R.id.myidPreviewView) }
    private val graphicView: FaceGraphicView by lazy { findViewById(R.id.myidGraphicView) }
    private val imgCheck: ImageView by lazy { findViewById(R.id.myidImgCheck) }
    internal val adviceView: AdviceView by lazy { findViewById(R.id.myidAdviceView) }
    internal val loadingView: LoadingView by lazy { findViewById(R.id.myidLoadingView) }
    /**
     * Activity-scoped view model from viewModels(), so its flows and timer store outlive
     * configuration changes.
     */
    internal val viewModel: IdentificationViewModel by viewModels()
    /**
     * Preview, analysis and capture are all bound with this selector, so they share the front
     * camera.
     */
    private val cameraSelector: CameraSelector by lazy { CameraSelector.DEFAULT_FRONT_CAMERA }

    /**
     * Kept so bindCamera and bindAnalysis can unbind the previous instance before building a new
     * one; each is null until its first bind.
     */
    private var preview: Preview? = null
    private var imageAnalysis: ImageAnalysis? = null
    private var imageCapture: ImageCapture? = null

    /**
     * Set by the CaptureViewModel observer in onCreate; every camera method returns or skips its
     * work while this is null.
     */
    internal var cameraProvider: ProcessCameraProvider? = null
    /**
     * Replaced on each bindAnalysis and released on capture, pause and destroy; after a release
     * the field keeps the released object until the next bindAnalysis.
     */
    private var faceAnalyzer: FaceAnalyzer? = null

    internal var bitmap: Bitmap? = null

    /**
     * capturing blocks a second onCapture until startCapture clears it, so one attempt starts at
     * most one takePicture.
     */
    internal var capturing = false
    @JvmField
    internal var analyzing = true

    /**
     * Bare number, passed as the second argument to callMessage.setText next to the full label.
     */
    private val supportPhoneNumber: String by lazy { AppConfig.supportInfo.phoneNumber }
    /**
     * Dial URI built once from the support number by prefixing "tel:", used by callSupport.
     */
    private val supportPhoneUri: Uri by lazy { Uri.parse("tel:" + AppConfig.supportInfo.phoneNumber) }

    /** Error shown when the photo could not be taken. */
    internal val dependencyLazy = lazy(BadImageExceptionFactory)

    internal val callNumberText = lazy(PhoneNumberProvider)

    /**
     * Created as a property initializer, so it exists before the activity starts; only a denial is
     * handled, by closing the screen as cancelled.
     */
    internal val permissionLauncher = registerPermissionLauncher { granted ->
        if (!granted) finishIfRequested()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Theme and layout come first so the lazy view lookups below resolve; orientation and
        // window setup follow from AppConfig.
        applyTheme()
        setContentView(R.layout.myid_face_detection)
        requestedOrientation = AppConfig.requestedOrientation
        hideStatusBar()
        configureWindow()

        // Preview and overlay get the same ConstraintLayout ratio so overlay drawing lines up with
        // the preview; ELLIPSE gives a 3:4 frame and any other shape a square 1:1.
        val cameraAspectRatio = if (AppConfig.cameraShape == MyIdCameraShape.ELLIPSE) "3:4" else "1:1"
        (previewView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = cameraAspectRatio

        (graphicView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = cameraAspectRatio

        // Same starting pair that startCapture restores for each new attempt.
        capturing = false
        analyzing = true

        // Language key "en" or "ru" picks a text, and any other key falls to the last branch; the
        // value reaches loadingView through the message collector set up below.
        viewModel.statusMessage.value = when (AppConfig.locale.language) {
            "en" -> "Capturing photo"
            "ru" -> "\u0421\u044a\u0435\u043c\u043a\u0430 \u0444\u043e\u0442\u043e"
            else -> "Suratga olinmoqda"
        }
        // The screen opens on the live preview, with the loading and advice panels hidden.
        loadingView.hide()
        adviceView.hide()
        lytPreview.show()

        // Credential checks run before any listener, collector or camera binding exists; the first
        // empty value stores a localized error with code 103 in AppConfig.lastError, returns
        // result 103 and ends onCreate.
        if (AppConfig.clientId.isEmpty()) {
            AppConfig.lastError = MyIdException(
                when (AppConfig.locale.language) {
                    "en" -> "Client ID should not be empty"
                    "ru" -> "\u0423\u043a\u0430\u0436\u0438\u0442\u0435 \u0438\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0442\u043e\u0440 \u043a\u043b\u0438\u0435\u043d\u0442\u0430"
                    else -> "Mijoz identifikatorini kiriting"
                },
                103
            )
            setResult(103, Intent())
            finish()
            return
        }

        // Same exit as the client ID check, reached only when the client ID is non-empty.
        if (AppConfig.clientHash.isEmpty()) {
            AppConfig.lastError = MyIdException(
                when (AppConfig.locale.language) {
                    "en" -> "Client Hash should not be empty"
                    "ru" -> "\u0423\u043a\u0430\u0436\u0438\u0442\u0435 Client Hash"
                    else -> "Client Hash-ni kiriting"
                },
                103
            )
            setResult(103, Intent())
            finish()
            return
        }

        // Last credential check; past this point all three values are non-empty.
        if (AppConfig.clientHashId.isEmpty()) {
            AppConfig.lastError = MyIdException(
                when (AppConfig.locale.language) {
                    "en" -> "Client Hash ID should not be empty"
                    "ru" -> "\u0423\u043a\u0430\u0436\u0438\u0442\u0435 Client Hash Id"
                    else -> "Client Hash ID-ni kiriting"
                },
                103
            )
            setResult(103, Intent())
            finish()
            return
        }

        // Back always closes the screen as cancelled; the callback is tied to this activity's
        // lifecycle.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishIfRequested()
            }
        })

        // logo is a nullable drawable id: it is set and shown when present, otherwise the image is
        // hidden.
        AppConfig.supportInfo.logo?.let {
            imgOrgLogo.setImageResource(it)
            imgOrgLogo.show()
        } ?: run {
            imgOrgLogo.hide()
        }

        // Registers this activity as graphicView's listener; onCapture later reaches hideCheck
        // through that same listener.
        graphicView.setCameraListener(this)

        btnBack.onClick {
            finishIfRequested()
        }

        // The call row dials support; Try again restarts capture; Exit closes the screen as
        // cancelled.
        adviceView.callLayout.onClick {
            callSupport()
        }

        adviceView.buttonTryAgain.onClick {
            startCapture()
        }

        adviceView.buttonExit.onClick {
            finishIfRequested()
        }

        // The view model is initialised and given a timer factory bound to this activity before
        // the collectors below start reading its flows.
        viewModel.init()
        viewModel.timerFactory = TimerFactory.create(this)

        // Each message emitted by the view model replaces the loading view's text.
        launchInLifecycle {
            viewModel.statusMessage.collect { loadingView.setMessage(it) }
        }

        // Null values are skipped; each non-null error goes to showError.
        launchInLifecycle {
            viewModel.error.collect { it?.let(::showError) }
        }

        // The final result finishes the screen with 100; processing swaps the preview for the
        // loading view.
        launchInLifecycle {
            viewModel.state.collect {
                if (it is SuccessResult) CaptureResultHandler(this@IdentificationScreen)(it)
                if (it is ProcessingState) ViewStateUpdater(this@IdentificationScreen)(it)
            }
        }

        launchInLifecycle { StateCollector(viewModel, this@IdentificationScreen).collect() }

        // When the timer store reports finished, the preview is rebuilt as if Try again were
        // pressed; showError starts its lockout countdown on this same store.
        launchInLifecycle {
            viewModel.timerStore.finished.collect { if (it) startCapture() }
        }

        // The camera provider comes as LiveData from a view model made by the application factory;
        // each emission stores the provider and rebinds every use case.
        ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(
            CaptureViewModel::class.java
        ).cameraProvider?.observe(this) { provider ->
            cameraProvider = provider
            bindCamera()
        }
    }

    override fun onResume() {
        super.onResume()

        // Requests the camera permission on every resume; only a denial is acted on, by finishing
        // as cancelled.
        permissionLauncher.launch(CameraConstants.CAMERA_PERMISSION)

        // onPause released the analyzer; while no photo is being taken, a new one is bound.
        if (!capturing) bindAnalysis()
    }

    override fun onPause() {
        super.onPause()

        // Releases the analyzer when the screen leaves the foreground; a new one is made only by
        // bindAnalysis.
        faceAnalyzer?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Final release when the activity is destroyed.
        faceAnalyzer?.release()
    }

    /**
     * Binds three use cases in order, each with its own bindToLifecycle call on the same selector
     * and lifecycle: preview, then analysis through bindAnalysis, then still capture. Any
     * exception from a bind is printed, and the next use case is still tried.
     */
    internal fun bindCamera() {
        // Clears every use case bound by an earlier call before new ones are built.
        cameraProvider?.unbindAll()

        cameraProvider?.let {
            preview?.let { p -> it.unbind(p) }
            // Preview targets a 4:3 stream whatever the 3:4 or 1:1 view ratio is.
            preview = Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build()
            preview?.setSurfaceProvider(previewView.surfaceProvider)
            try {
                it.bindToLifecycle(this, cameraSelector, preview!!)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        bindAnalysis()

        cameraProvider?.let {
            imageCapture?.let { c -> it.unbind(c) }
            // Capture favours quality over latency; the target resolution follows the current
            // orientation, with portrait using CAPTURED_SIZE_PORTRAIT and any other orientation
            // CAPTURED_SIZE_LANDSCAPE; JPEG quality 100 is the maximum.
            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setTargetResolution(
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        CameraConstants.CAPTURED_SIZE_PORTRAIT
                    } else {
                        CameraConstants.CAPTURED_SIZE_LANDSCAPE
                    }
                )
                .setJpegQuality(100)
                .build()
            try {
                it.bindToLifecycle(this, cameraSelector, imageCapture!!)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces the analysis use case and its analyzer; with no provider it does nothing.
     */
    private fun bindAnalysis() {
        val cameraProvider = cameraProvider ?: return

        // The old use case is unbound and the old analyzer released before the new one is made, so
        // frames never reach two analyzers.
        imageAnalysis?.let { cameraProvider.unbind(it) }
        faceAnalyzer?.release()

        // If the analyzer cannot be constructed, the method returns before building or binding a
        // new ImageAnalysis, so no frames are analysed until the next bind.
        faceAnalyzer = try {
            FaceAnalyzer(this, graphicView)
        } catch (e: Throwable) {
            return
        }

        // Analysis frames target 4:3, matching the preview.
        imageAnalysis = ImageAnalysis.Builder()
            .setTargetAspectRatio(AspectRatio.RATIO_4_3)
            .build()

        // Frames are analysed on the main executor, the thread that also draws graphicView. Only
        // MlKitException is caught here. Closing each ImageProxy is left to analyze, and CameraX
        // delivers no further frames until it is closed.
        imageAnalysis?.setAnalyzer(ContextCompat.getMainExecutor(this)) { image ->
            try {
                faceAnalyzer?.analyze(image)
            } catch (e: MlKitException) {
                e.printStackTrace()
            }
        }

        try {
            cameraProvider.bindToLifecycle(this, cameraSelector, imageAnalysis!!)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Takes the still photo once per attempt: it stops analysis, clears the overlay with
     * update(null, false), switches to the loading view and hands the result to
     * ImageCaptureCallback on the main executor.
     */
    override fun onCapture() {
        if (capturing) return
        capturing = true

        faceAnalyzer?.release()
        graphicView.update(null, false)

        // Goes through graphicView's listener, which is this activity after setCameraListener, so
        // it lands in hideCheck below.
        graphicView.listener?.hideCheck()

        lytPreview.hide()
        adviceView.hide()
        loadingView.show()

        analyzing = false
        // When imageCapture was never built, nothing is taken and the loading view stays up.
        imageCapture?.takePicture(
            ContextCompat.getMainExecutor(this),
            ImageCaptureCallback(this)
        )
    }

    override fun hideCheck() {
        imgCheck.hide()
    }

    /**
     * Status 1 shows the check and vibrates, any other positive status shows it silently, and zero
     * or negative hides it; for example, status 2 gives a visible check with no vibration.
     */
    override fun onMessage(message: String, status: Int) {
        tvMessage.text = message

        if (status == 1) {
            vibrate()
        }

        imgCheck.setVisible(status > 0)
    }

    /**
     * Shared by Try again and the timer finish: it returns to the live preview, resets the flags,
     * and bindCamera rebuilds preview, a new analyzer and capture, since onCapture released the
     * old analyzer.
     */
    private fun startCapture() {
        lytPreview.show()
        adviceView.hide()
        capturing = false
        analyzing = true

        bindCamera()
    }

    /**
     * Back, btnBack, the Exit button and a denied permission all end here with RESULT_CANCELED and
     * an empty intent.
     */
    private fun finishIfRequested() {
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is needed.
     */
    private fun callSupport() {
        startActivity(Intent(Intent.ACTION_DIAL, supportPhoneUri))
    }

    /**
     * Three outcomes depend on error code and session: code 122 gives the lockout screen or an
     * exit, the listed face codes without a session give retry advice, and anything else stores
     * the error and finishes with result 103.
     */
    internal fun showError(error: MyIdException) {
        analyzing = true

        val code = error.code

        // Access is temporarily restricted; the message holds the remaining time
        if (code == 122) {
            // A missing or non-numeric message gives 0; for example, message "90" gives 90 and the
            // lockout screen, while "0" or "x" finishes the screen with result 103.
            val timeout = error.message?.toLongOrNull() ?: 0L

            if (timeout > 0) {
                val time = TimeFormatter.format(timeout)
                lytPreview.hide()
                loadingView.hide()
                adviceView.apply {
                    // The lockout offers no retry: the guide, the second row and Try again are
                    // hidden, and only Exit is shown.
                    adviceGuide.hide()
                    adviceSecond.hide()
                    buttonTryAgain.hide()
                    buttonExit.show()

                    adviceImage.setImageResource(R.drawable.myid_icon_access_limited)

                    adviceTitle.text = when (AppConfig.locale.language) {
                        "en" -> "Access restricted"
                        "ru" -> "\u0414\u043e\u0441\u0442\u0443\u043f \u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d"
                        else -> "Xizmat vaqtincha cheklandi"
                    }.uppercase()
                    adviceFirst.text = when (AppConfig.locale.language) {
                        "en" -> "Due to a large number of unsuccessful attempts, your access to the identification service is temporarily restricted"
                        "ru" -> "\u0418\u0437-\u0437\u0430 \u0431\u043e\u043b\u044c\u0448\u043e\u0433\u043e \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u0430 \u043d\u0435\u0443\u0441\u043f\u0435\u0448\u043d\u044b\u0445 \u043f\u043e\u043f\u044b\u0442\u043e\u043a \u0412\u0430\u043c \u0432\u0440\u0435\u043c\u0435\u043d\u043d\u043e \u043e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d \u0434\u043e\u0441\u0442\u0443\u043f \u043a \u0441\u0435\u0440\u0432\u0438\u0441\u0443 \u0438\u0434\u0435\u043d\u0442\u0438\u0444\u0438\u043a\u0430\u0446\u0438\u0438"
                        else -> "Ko'p sonli muvaffaqiyatsiz urinishlar tufayli identifikatsiya xizmatidan foydalanishingiz vaqtincha cheklandi"
                    }
                    adviceFirst.setIcon(R.drawable.myid_icon_ban_first)
                    adviceFirst.show()
                    adviceThird.setIcon(R.drawable.myid_icon_ban_second)
                    adviceThird.setText(
                        when (AppConfig.locale.language) {
                            "en" -> "You can try again in $time"
                            "ru" -> "\u0412\u044b \u0441\u043d\u043e\u0432\u0430 \u043c\u043e\u0436\u0435\u0442\u0435 \u043f\u043e\u043f\u0440\u043e\u0431\u043e\u0432\u0430\u0442\u044c \u0447\u0435\u0440\u0435\u0437 $time"
                            else -> "$time dan keyin qayta urinib ko'rishingiz mumkin"
                        },
                        time
                    )
                    adviceThird.show()

                    // Any running countdown is cancelled before a new one starts, so repeated 122
                    // errors do not stack timers; the store's finished flow is what the onCreate
                    // collector watches.
                    val timerStore = viewModel.timerStore
                    timerStore.job?.cancel()
                    timerStore.job = timerStore.scope.launch { timerStore.countDown(timeout) }

                    callMessage.setText(
                        when (AppConfig.locale.language) {
                            "en" -> "Customer Service "
                            "ru" -> "\u0421\u043b\u0443\u0436\u0431\u0430 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0438 \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0435\u0439 "
                            else -> "Mijozlarga xizmat ko'rsatish "
                        } + AppConfig.supportInfo.phoneNumber,
                        supportPhoneNumber
                    )
                    // onCreate and startCapture hide the advice panel, so it has to be made
                    // visible here.
                    visibility = View.VISIBLE
                }
            } else {
                AppConfig.lastError = error
                setResult(103, Intent())
                finish()
            }

            // Set after both lockout outcomes; the return keeps code 122 out of the advice branch
            // below.
            viewModel.state.value = IdleState

            return
        }

        // Retry advice appears only with an empty session id and one of the nine listed codes; a
        // set session id or any other code finishes with result 103.
        if (AppConfig.sessionId.isEmpty() && code in listOf(3, 14, 20, 21, 22, 24, 26, 27, 28)) {
            lytPreview.hide()
            loadingView.hide()
            adviceView.apply {
                buttonExit.hide()
                buttonTryAgain.show()
                adviceGuide.show()

                adviceImage.setImageResource(R.drawable.myid_icon_error)

                // Codes 21 and 28 share one advice, while 22, 24, 26 and 27 each have their own;
                // 3, 14 and 20 reach the else branch.
                val data = when (code) {
                    21, 28 -> AdviceContent(
                        title = when (AppConfig.locale.language) {
                            "en" -> "Face not fully shown"
                            "ru" -> "\u041b\u0438\u0446\u043e \u043d\u0435 \u043f\u043e\u043b\u043d\u043e\u0441\u0442\u044c\u044e \u043f\u043e\u043f\u0430\u043b\u043e \u0432 \u043a\u0430\u0434\u0440 \u0438\u043b\u0438 \u043d\u0435 \u043e\u0442\u0447\u0435\u0442\u043b\u0438\u0432\u043e \u0432\u0438\u0434\u043d\u043e"
                            else -> "Yuz aniq ko'rinmadi yoki to'liq tasvirga tushmagan"
                        },
                        first = when (AppConfig.locale.language) {
                            "en" -> "Look straight into the camera"
                            "ru" -> "\u0421\u043c\u043e\u0442\u0440\u0438\u0442\u0435 \u043f\u0440\u044f\u043c\u043e \u0432 \u043a\u0430\u043c\u0435\u0440\u0443"
                            else -> "To'g'ridan-to'g'ri kameraga qarang"
                        },
                        third = when (AppConfig.locale.language) {
                            "en" -> "Make sure the room is well lit, otherwise go to a window or walk into a more lit room"
                            "ru" -> "\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u043f\u043e\u043c\u0435\u0449\u0435\u043d\u0438\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u043e\u0441\u0432\u0435\u0449\u0435\u043d\u043d\u043e\u0435, \u0432 \u0438\u043d\u043e\u043c \u0441\u043b\u0443\u0447\u0430\u0435 \u043f\u043e\u0434\u043e\u0439\u0434\u0438\u0442\u0435 \u043a \u043e\u043a\u043d\u0443 \u0438\u043b\u0438 \u043f\u0440\u043e\u0439\u0434\u0438\u0442\u0435 \u0432 \u0431\u043e\u043b\u0435\u0435 \u043e\u0441\u0432\u0435\u0449\u0435\u043d\u043d\u043e\u0435 \u043f\u043e\u043c\u0435\u0449\u0435\u043d\u0438\u0435"
                            else -> "Xona yetarlicha yoritilganligiga ishonch hosil qiling, aks holda yorug' xonaga o'ting"
                        },
                        firstIcon = R.drawable.myid_icon_not_face,
                        thirdIcon = R.drawable.myid_icon_advice_third
                    )

                    22 -> AdviceContent(
                        title = when (AppConfig.locale.language) {
                            "en" -> "Several faces in the image"
                            "ru" -> "\u0412 \u043a\u0430\u0434\u0440 \u043f\u043e\u043f\u0430\u043b\u043e \u0431\u043e\u043b\u0435\u0435 \u043e\u0434\u043d\u043e\u0433\u043e \u043b\u0438\u0446\u0430"
                            else -> "Tasvirda bir nechta yuz aniqlandi"
                        },
                        first = when (AppConfig.locale.language) {
                            "en" -> "There must be only one person in the image"
                            "ru" -> "\u0412 \u043a\u0430\u0434\u0440\u0435 \u0434\u043e\u043b\u0436\u043d\u043e \u0431\u044b\u0442\u044c \u043e\u0434\u043d\u043e \u043b\u0438\u0446\u043e"
                            else -> "Tasvirda faqat bitta yuz bo'lishi kerak"
                        },
                        firstIcon = R.drawable.myid_icon_multiple_faces
                    )

                    24 -> AdviceContent(
                        title = when (AppConfig.locale.language) {
                            "en" -> "Sunglasses detected"
                            "ru" -> "\u041e\u0431\u043d\u0430\u0440\u0443\u0436\u0435\u043d\u044b \u043e\u0447\u043a\u0438"
                            else -> "Ko'zoynaklar aniqlandi"
                        },
                        first = when (AppConfig.locale.language) {
                            "en" -> "Take off your glasses"
                            "ru" -> "\u0421\u043d\u0438\u043c\u0438\u0442\u0435 \u043e\u0447\u043a\u0438"
                            else -> "Ko'zoynaklaringizni yechib oling"
                        },
                        firstIcon = R.drawable.myid_icon_sunglasses
                    )

                    26 -> AdviceContent(
                        title = when (AppConfig.locale.language) {
                            "en" -> "Eyes closed or not detected"
                            "ru" -> "\u0413\u043b\u0430\u0437\u0430 \u0437\u0430\u043a\u0440\u044b\u0442\u044b \u0438\u043b\u0438 \u043d\u0435 \u043e\u0431\u043d\u0430\u0440\u0443\u0436\u0435\u043d\u044b"
                            else -> "Ko'zlar yopiq yoki aniqlanmadi"
                        },
                        first = when (AppConfig.locale.language) {
                            "en" -> "Open your eyes"
                            "ru" -> "\u041e\u0442\u043a\u0440\u043e\u0439\u0442\u0435 \u0433\u043b\u0430\u0437\u0430"
                            else -> "Ko'zlaringizni oching"
                        },
                        third = when (AppConfig.locale.language) {
                            "en" -> "Make sure the room is well lit, otherwise go to a window or walk into a more lit room"
                            "ru" -> "\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u043f\u043e\u043c\u0435\u0449\u0435\u043d\u0438\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u043e\u0441\u0432\u0435\u0449\u0435\u043d\u043d\u043e\u0435, \u0432 \u0438\u043d\u043e\u043c \u0441\u043b\u0443\u0447\u0430\u0435 \u043f\u043e\u0434\u043e\u0439\u0434\u0438\u0442\u0435 \u043a \u043e\u043a\u043d\u0443 \u0438\u043b\u0438 \u043f\u0440\u043e\u0439\u0434\u0438\u0442\u0435 \u0432 \u0431\u043e\u043b\u0435\u0435 \u043e\u0441\u0432\u0435\u0449\u0435\u043d\u043d\u043e\u0435 \u043f\u043e\u043c\u0435\u0449\u0435\u043d\u0438\u0435"
                            else -> "Xona yetarlicha yoritilganligiga ishonch hosil qiling, aks holda yorug' xonaga o'ting"
                        },
                        firstIcon = R.drawable.myid_icon_eyes_opened,
                        thirdIcon = R.drawable.myid_icon_advice_third
                    )

                    27 -> AdviceContent(
                        title = when (AppConfig.locale.language) {
                            "en" -> "Head rotation detected"
                            "ru" -> "\u0413\u043e\u043b\u043e\u0432\u0430 \u043f\u043e\u0432\u0435\u0440\u043d\u0443\u0442\u0430 \u0432 \u0441\u0442\u043e\u0440\u043e\u043d\u0443"
                            else -> "Bosh yon tomonga burilgan"
                        },
                        first = when (AppConfig.locale.language) {
                            "en" -> "Look straight into the camera"
                            "ru" -> "\u0421\u043c\u043e\u0442\u0440\u0438\u0442\u0435 \u043f\u0440\u044f\u043c\u043e \u0432 \u043a\u0430\u043c\u0435\u0440\u0443"
                            else -> "To'g'ridan-to'g'ri kameraga qarang"
                        },
                        firstIcon = R.drawable.myid_icon_not_face
                    )

                    else -> AdviceContent(
                        title = if (code == 20) {
                            // Within the else branch only code 20 gets the blurry-image title;
                            // codes 3 and 14 get the liveness title.
                            when (AppConfig.locale.language) {
                                "en" -> "Bad or blurry image"
                                "ru" -> "\u0420\u0430\u0437\u043c\u044b\u0442\u0430\u044f \u0444\u043e\u0442\u043e\u0433\u0440\u0430\u0444\u0438\u044f"
                                else -> "Sur'atning sifati past yoki sur'at xira"
                            }
                        } else {
                            when (AppConfig.locale.language) {
                                "en" -> "Failed to confirm liveness"
                                "ru" -> "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0434\u0438\u0442\u044c \u0436\u0438\u0437\u043d\u0435\u043d\u043d\u043e\u0441\u0442\u044c"
                                else -> "Hayotiylik tasdiqlanmadi"
                            }
                        },
                        first = when (AppConfig.locale.language) {
                            "en" -> "Wipe the front camera of your device"
                            "ru" -> "\u041f\u0440\u043e\u0442\u0440\u0438\u0442\u0435 \u0444\u0440\u043e\u043d\u0442\u0430\u043b\u044c\u043d\u0443\u044e \u043a\u0430\u043c\u0435\u0440\u0443 \u0412\u0430\u0448\u0435\u0433\u043e \u0434\u0435\u0432\u0430\u0439\u0441\u0430"
                            else -> "Qurilmangizning old kamerasi tiniqligiga ishonch hosil qiling (old kamerani artib qo'ying)"
                        },
                        second = when (AppConfig.locale.language) {
                            "en" -> "Hold your device at face level"
                            "ru" -> "\u0414\u0435\u0440\u0436\u0438\u0442\u0435 \u0412\u0430\u0448 \u0434\u0435\u0432\u0430\u0439\u0441 \u043d\u0430 \u0443\u0440\u043e\u0432\u043d\u0435 \u043b\u0438\u0446\u0430"
                            else -> "Smartfoningizni yuzingiz balandligida saqlang"
                        },
                        third = when (AppConfig.locale.language) {
                            "en" -> "Make sure the room is well lit, otherwise go to a window or walk into a more lit room"
                            "ru" -> "\u0423\u0431\u0435\u0434\u0438\u0442\u0435\u0441\u044c, \u0447\u0442\u043e \u043f\u043e\u043c\u0435\u0449\u0435\u043d\u0438\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u043e\u0441\u0432\u0435\u0449\u0435\u043d\u043d\u043e\u0435, \u0432 \u0438\u043d\u043e\u043c \u0441\u043b\u0443\u0447\u0430\u0435 \u043f\u043e\u0434\u043e\u0439\u0434\u0438\u0442\u0435 \u043a \u043e\u043a\u043d\u0443 \u0438\u043b\u0438 \u043f\u0440\u043e\u0439\u0434\u0438\u0442\u0435 \u0432 \u0431\u043e\u043b\u0435\u0435 \u043e\u0441\u0432\u0435\u0449\u0435\u043d\u043d\u043e\u0435 \u043f\u043e\u043c\u0435\u0449\u0435\u043d\u0438\u0435"
                            else -> "Xona yetarlicha yoritilganligiga ishonch hosil qiling, aks holda yorug' xonaga o'ting"
                        },
                        firstIcon = R.drawable.myid_icon_advice_first,
                        secondIcon = R.drawable.myid_icon_advice_second,
                        thirdIcon = R.drawable.myid_icon_advice_third
                    )
                }

                // A row is shown only when its text is non-empty; for example, code 22 passes only
                // title and first, so its second and third rows take AdviceContent's defaults.
                adviceTitle.text = data.title

                adviceFirst.text = data.first
                adviceFirst.setIcon(data.firstIcon)
                adviceFirst.setVisible(data.first.isNotEmpty())

                adviceSecond.text = data.second
                adviceSecond.setIcon(data.secondIcon)
                adviceSecond.setVisible(data.second.isNotEmpty())

                adviceThird.text = data.third
                adviceThird.setIcon(data.thirdIcon)
                adviceThird.setVisible(data.third.isNotEmpty())

                // The label ends with a space so the appended number follows it directly;
                // supportPhoneNumber passes the same number separately.
                callMessage.setText(
                    when (AppConfig.locale.language) {
                        "en" -> "Customer Service "
                        "ru" -> "\u0421\u043b\u0443\u0436\u0431\u0430 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0438 \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0435\u0439 "
                        else -> "Mijozlarga xizmat ko'rsatish "
                    } + AppConfig.supportInfo.phoneNumber,
                    supportPhoneNumber
                )
                visibility = View.VISIBLE
            }
        } else {
            // Errors outside both branches go back to the caller through AppConfig.lastError with
            // result 103.
            AppConfig.lastError = error
            setResult(103, Intent())
            finish()
        }
    }

    private companion object {

        var instanceCount = 0
    }
}
