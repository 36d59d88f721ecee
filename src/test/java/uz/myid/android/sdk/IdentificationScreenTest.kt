/*
 * Runs IdentificationScreen against an IdentificationServer started in the same process on a
 * loopback port, so each capture goes through the job, token, authorization and result requests.
 * Tests hand ImageCaptureCallback a generated JPEG. The checkerboard frame is identified with
 * score 1.0 and finishes with 100. The flat grey frame is refused as blurry and, on the second
 * try, triggers the lockout. A missing passport gives 103 with the server's message, pause and
 * resume leave the face analyzer open, and back cancels. AppConfig is global, so start() sets
 * credentials and session again before each test.
 */
package uz.myid.android.sdk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import capture.AppConfig
import identification.ImageCaptureCallback
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.IdentificationServer
import uz.myid.android.sdk.presentation.identification.IdentificationScreen
import vision.scan.FaceAnalyzer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdentificationScreenTest {
    private lateinit var server: IdentificationServer

    @Before
    fun start() {
        // Two failed photos lock the passport for two seconds.
        server = IdentificationServer(0, 2, 2)
        // Port 0 lets the system choose a free port, which port() reads back to build the base
        // URL.
        AppConfig.baseUrl = "http://127.0.0.1:${server.port()}"
        AppConfig.clientId = "client"
        AppConfig.clientHash = "hash"
        AppConfig.clientHashId = "hash-id"
        AppConfig.sessionId = ""
        AppConfig.locale = Locale("en")
        AppConfig.session.passportData = "AA1234567"
        AppConfig.session.birthDate = "01.02.1990"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun stop() = server.stop()

    private fun controller() = Robolectric.buildActivity(
        IdentificationScreen::class.java, Intent(RuntimeEnvironment.getApplication(), IdentificationScreen::class.java)
    ).setup()

    private fun launch() = controller().get()

    private fun capture(screen: IdentificationScreen, textured: Boolean) =
        ImageCaptureCallback(screen).onCaptureSuccess(jpegFrame(textured))

    @Test
    fun photoIsIdentifiedAndFinishesWith100() {
        val screen = launch()
        capture(screen, true)
        waitFor { screen.isFinishing }
        assertEquals(100, shadowOf(screen).resultCode)
        assertEquals("Identified", AppConfig.result.text)
        // The server scores detail as the mean brightness step between neighbouring pixels divided
        // by 16, capped at 1. The checkerboard's sharp edges reach that cap.
        assertEquals(1.0, AppConfig.result.score!!, 0.0)
        assertNotNull(AppConfig.result.bitmap)
    }

    @Test
    fun flatPhotoShowsRetryAdviceThenLockoutUntilItEnds() {
        val screen = launch()
        // The flat grey frame has almost no brightness spread, so the server answers code 20. The
        // screen shows this with a Try again button.
        capture(screen, false)
        waitFor { screen.adviceView.visibility == View.VISIBLE }
        assertEquals("Bad or blurry image", screen.adviceView.adviceTitle.text.toString())
        assertEquals(View.VISIBLE, screen.adviceView.buttonTryAgain.visibility)

        screen.adviceView.buttonTryAgain.performClick()
        assertEquals(View.GONE, screen.adviceView.visibility)
        // The second flat photo reaches the limit of two failures. The server answers 122 with the
        // lock time, and the screen offers only Exit.
        capture(screen, false)
        waitFor { screen.adviceView.adviceTitle.text.toString() == "ACCESS RESTRICTED" }
        assertEquals(View.GONE, screen.adviceView.buttonTryAgain.visibility)
        assertEquals(View.VISIBLE, screen.adviceView.buttonExit.visibility)

        // The end of the countdown restarts capture.
        waitFor { screen.lytPreview.visibility == View.VISIBLE && screen.adviceView.visibility == View.GONE }
    }

    @Test
    fun refusedRequestFinishesWith103() {
        // An empty passport fails the server's required-field check. The screen turns that refusal
        // into 103 and keeps the server's message in lastError.
        AppConfig.session.passportData = ""
        val screen = launch()
        capture(screen, true)
        waitFor { screen.isFinishing }
        assertEquals(103, shadowOf(screen).resultCode)
        assertEquals("Missing field: passport_data", AppConfig.lastError!!.message)
    }

    @Test
    fun analysisRunsAgainAfterPauseAndResume() {
        // Reflection reads the private faceAnalyzer after pause and resume. closed being false
        // shows that the analyzer in use then has not been released.
        val controller = controller().pause().resume()
        val field = IdentificationScreen::class.java.getDeclaredField("faceAnalyzer").apply { isAccessible = true }
        assertFalse((field.get(controller.get()) as FaceAnalyzer).closed)
    }

    @Test
    fun backCancels() {
        val screen = launch()
        screen.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
