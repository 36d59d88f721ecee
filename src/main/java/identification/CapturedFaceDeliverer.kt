/*
 * Turns a captured camera frame into the SDK result. A bitmap is loaded on Dispatchers.IO through
 * FaceBitmapLoader. On success it is stored in AppConfig.result, the photo file is deleted, and
 * the screen finishes with result code 100. On failure the screen's capture-failure handler runs.
 */
package identification

import android.content.Intent
import androidx.camera.core.ImageProxy
import capture.AppConfig
import identification.capture.FaceBitmapLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen

class CapturedFaceDeliverer(private val screen: FaceDetectionScreen, private val proxy: ImageProxy) {
    suspend fun deliver() {
        val bitmap = try {
            withContext(Dispatchers.IO, FaceBitmapLoader(screen, proxy))
        } catch (e: Throwable) {
            // A failed or cancelled load also releases the frame before the failure goes on.
            proxy.close()
            throw e
        }
        if (bitmap != null) {
            AppConfig.result = MyIdResult(bitmap)
            // A failed delete is only logged, so the result is still returned to the caller.
            try {
                screen.deleteFile(AppConfig.photoFileName)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            screen.setResult(100, Intent())
            screen.finish()
        } else {
            FaceDetectionScreen.onCaptureFailed(screen)
        }
        // Runs after either branch, releasing the frame back to CameraX.
        proxy.close()
    }
}
