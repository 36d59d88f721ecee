/*
 * Runs DocumentDetectionScreen in each of its three modes. Instead of camera frames, the screen's
 * analyzer is fed hand-built recognition results: the analyzer's onResult is called through
 * reflection with a 640x480 frame size. Text results are built from ML Kit's Text, Line and
 * Element constructors, and barcodes from a dynamic proxy of BarcodeSource, so no recognizer runs.
 * An accepted value finishes the screen with RESULT_OK and the value in EXTRA_VALUE, with
 * EXTRA_RAW also set in PIN mode. Rejected input leaves the screen open with its instruction
 * unchanged.
 */
package uz.myid.android.sdk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.graphics.Rect
import android.widget.TextView
import capture.AppConfig
import com.google.mlkit.common.sdkinternal.MlKitContext
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.text.Text
import identification.capture.ImageAnalyzer
import java.lang.reflect.Proxy
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uz.myid.android.sdk.presentation.document.DocumentDetectionScreen

@RunWith(RobolectricTestRunner::class)
class DocumentDetectionScreenTest {
    /**
     * A TD3 zone without its line break: characters 0 to 43 are the first line and 44 to 87 the
     * second. The tests split it with substring into two recognized lines.
     */
    private val mrz = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<" + "L898902C36UTO7408122F1204159ZE184226B<<<<<10"

    @Before
    fun start() {
        // What the manifest's MlKitInitProvider does once per process in a hosting app.
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication())
        AppConfig.locale = Locale("en")
        // Granting CAMERA before launch sets the screen up as if the user had already allowed the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    private fun launch(mode: String) = Robolectric.buildActivity(
        DocumentDetectionScreen::class.java,
        Intent(RuntimeEnvironment.getApplication(), DocumentDetectionScreen::class.java)
            .putExtra(DocumentDetectionScreen.EXTRA_MODE, mode)
    ).setup().get()

    /** Hands the analyzer what its recognizer would return for a frame. */
    private fun recognize(screen: DocumentDetectionScreen, result: Any) {
        // getDeclaredMethod searches ImageAnalyzer itself for the exact parameter types Object,
        // float and float, which Any and Float become on the JVM. isAccessible lets the test call
        // it from outside.
        ImageAnalyzer::class.java.getDeclaredMethod("onResult", Any::class.java, Float::class.java, Float::class.java)
            .apply { isAccessible = true }
            .invoke(screen.analyzer, result, 640f, 480f)
    }

    /** Recognized text with one element per word, as ML Kit splits a line. */
    private fun text(vararg words: String): Text {
        // Every element, line and block shares the same 10x10 box at the origin, an empty corner
        // list, the same language tag and an identity matrix. Only the words differ between
        // results.
        val box = Rect(0, 0, 10, 10)
        val elements = words.map { Text.Element(it, box, emptyList<android.graphics.Point>(), "und", Matrix(), 1f, 0f, emptyList<Text.Symbol>()) }
        // The line's text is the words joined by spaces. A number read as two words, such as
        // 3010190 and 1234569, therefore arrives as one line with a space inside.
        val line = Text.Line(words.joinToString(" "), box, emptyList<android.graphics.Point>(), "und", Matrix(), elements, 1f, 0f)
        return Text(line.text, listOf(Text.TextBlock(line.text, box, emptyList<android.graphics.Point>(), "und", Matrix(), listOf(line))))
    }

    /**
     * The proxy answers getRawValue with raw and every other method with 0, false or null
     * according to its return type, so a Barcode can be built without a scanner. barcode(null)
     * gives a barcode whose raw value is null.
     */
    private fun barcode(raw: String?) = Barcode(Proxy.newProxyInstance(
        BarcodeSource::class.java.classLoader, arrayOf(BarcodeSource::class.java)
    ) { _, method, _ ->
        when {
            method.name == "getRawValue" -> raw
            method.returnType == Int::class.javaPrimitiveType -> 0
            method.returnType == Boolean::class.javaPrimitiveType -> false
            else -> null
        }
    } as BarcodeSource)

    private fun assertFinishedWith(screen: DocumentDetectionScreen, value: String) {
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(value, shadowOf(screen).resultIntent.getStringExtra(DocumentDetectionScreen.EXTRA_VALUE))
    }

    @Test
    fun mrzLinesFinishWithTheDocumentNumber() {
        val screen = launch(DocumentDetectionScreen.MODE_MRZ)
        // The two halves become two lines of one block, and the screen returns the zone's document
        // number, L898902C3.
        recognize(screen, text(mrz.substring(0, 44), mrz.substring(44)))
        assertFinishedWith(screen, "L898902C3")
    }

    @Test
    fun barcodeHoldingAnMrzFinishesWithTheDocumentNumber() {
        val screen = launch(DocumentDetectionScreen.MODE_BARCODE)
        // The barcode without a raw value comes first, and the screen still finishes with the
        // number from the second one.
        recognize(screen, listOf(barcode(null), barcode(mrz)))
        assertFinishedWith(screen, "L898902C3")
    }

    @Test
    fun pinSplitAcrossWordsFinishesFormatted() {
        val screen = launch(DocumentDetectionScreen.MODE_NUMBER)
        // The label word and the number split over two words end up as 30101901234569 in
        // EXTRA_RAW. EXTRA_VALUE groups the same digits as 1, 6, 3, 3 and 1.
        recognize(screen, text("PIN", "3010190", "1234569"))
        assertFinishedWith(screen, "3 010190 123 456 9")
        assertEquals("30101901234569", shadowOf(screen).resultIntent.getStringExtra(DocumentDetectionScreen.EXTRA_RAW))
    }

    @Test
    fun unreadableFramesAndInvalidNumbersAreRefusedWhileTheInstructionStays() {
        val number = launch(DocumentDetectionScreen.MODE_NUMBER)
        // Wrong check digit, then a valid check digit on a date that does not exist (31.02).
        recognize(number, text("30101901234568"))
        recognize(number, text("33102901234561"))
        assertFalse(number.isFinishing)
        // The instruction is read after both refusals, which shows a refused number does not
        // replace it.
        assertEquals("Point the camera at the PIN on the document", number.findViewById<TextView>(R.id.myidTvMessage).text.toString())

        val code = launch(DocumentDetectionScreen.MODE_BARCODE)
        // A barcode whose text is not an MRZ and a frame with no barcodes at all both leave the
        // screen open.
        recognize(code, listOf(barcode("not a document")))
        recognize(code, emptyList<Barcode>())
        assertFalse(code.isFinishing)

        val zone = launch(DocumentDetectionScreen.MODE_MRZ)
        // The document number's check digit is wrong.
        recognize(zone, text(mrz.substring(0, 44), mrz.substring(44).replaceFirst("C36", "C35")))
        // Changing C36 to C35 alters only the check digit after L898902C3, and that alone keeps
        // the screen from finishing.
        assertFalse(zone.isFinishing)
    }
}
