/*
 * The SDK's configuration and shared state: the host app sets the client credentials and options
 * before starting a screen, and the screens leave their result or error here for it. Options start
 * from CaptureConfig's defaults.
 */
package capture

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import java.util.Locale
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.capture.model.MyIdImageFormat
import uz.myid.android.sdk.capture.model.MyIdOrganizationDetails
import uz.myid.android.sdk.capture.model.MyIdScreenOrientation

object AppConfig {
    var clientId = ""
    var clientHash = ""
    var clientHashId = ""

    /** Address of the identification server. */
    var baseUrl = "http://127.0.0.1:8080"

    var locale: Locale = CaptureConfig.getLocale()
    var residentType = CaptureConfig.getResidentType()
    var nonResidentSelected = false
    var cameraShape = CaptureConfig.getCameraShape()
    var cameraSelector = CaptureConfig.getCameraSelector()
    var imageFormat = CaptureConfig.getImageFormat()
    var screenOrientation = CaptureConfig.getScreenOrientation()
    var brand: MyIdOrganizationDetails = CaptureConfig.getOrganizationDetails()
    var supportInfo: MyIdOrganizationDetails = CaptureConfig.getOrganizationDetails()

    /** Whether the face photo is kept in the result. */
    var saveBitmap = true

    /** File that the captured frame is written to before it is decoded. */
    var photoFileName = "myid_photo.jpg"

    /** Session started by the host; while it is set, errors offer no retry. */
    var sessionId = ""
    val session = Session()

    var result: MyIdResult = CaptureConfig.defaultResult
    var lastError: MyIdException? = null

    val requestedOrientation: Int
        get() = when (screenOrientation) {
            MyIdScreenOrientation.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            MyIdScreenOrientation.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }

    fun compressFormat(): Bitmap.CompressFormat =
        if (imageFormat == MyIdImageFormat.JPEG) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG

    /** Data entered on the sign-in screen. */
    class Session {
        var passportData = ""
        var birthDate = ""
        var phoneNumber: String? = null
    }
}
