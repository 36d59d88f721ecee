/*
 * Tests the face capture screen by calling FaceImageCaptureCallback directly with a generated JPEG
 * frame or a capture error, instead of going through the camera. A successful capture must finish
 * the screen with code 100 and leave a bitmap in AppConfig.result. A failed one shows the advice
 * panel, whose Try again button hides it and brings back the preview. Back cancels. The screen
 * reacts after the callback returns, so waitFor runs the looper until the expected change appears.
 */
package uz.myid.android.sdk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import capture.AppConfig
import identification.FaceImageCaptureCallback
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen
import uz.myid.android.sdk.ui.component.AdviceView

/**
 * NATIVE graphics mode makes Robolectric decode and draw real bitmaps, which the captured JPEG
 * needs.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceDetectionScreenTest {
    @Before
    fun grant() {
        AppConfig.locale = Locale("en")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    private fun launch() = Robolectric.buildActivity(
        FaceDetectionScreen::class.java, Intent(RuntimeEnvironment.getApplication(), FaceDetectionScreen::class.java)
    ).setup().get()

    @Test
    fun capturedPhotoFinishesWith100AndTheBitmap() {
        val screen = launch()
        // jpegFrame(true) is the checkerboard frame. The result code is read only after waitFor
        // has seen the screen finishing.
        FaceImageCaptureCallback(screen).onCaptureSuccess(jpegFrame(true))
        waitFor { screen.isFinishing }
        assertEquals(100, shadowOf(screen).resultCode)
        assertNotNull(AppConfig.result.bitmap)
    }

    @Test
    fun failedCaptureShowsItsMessageAndTryAgainReturnsToThePreview() {
        val screen = launch()
        // The screen's title is its own text for a failed capture, not the exception's message "no
        // frame".
        FaceImageCaptureCallback(screen).onError(ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "no frame", null))
        val advice = screen.findViewById<AdviceView>(R.id.myidAdviceView)
        waitFor { advice.visibility == View.VISIBLE }
        assertEquals("Failed to take a photo", advice.adviceTitle.text.toString())

        // No waitFor follows the click, so hiding the advice and showing the preview both happen
        // within the click itself.
        advice.buttonTryAgain.performClick()
        assertEquals(View.GONE, advice.visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.myidPreviewView).visibility)
    }

    @Test
    fun backCancels() {
        val screen = launch()
        screen.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
