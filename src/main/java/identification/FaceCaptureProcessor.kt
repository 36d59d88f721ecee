/*
 * Runs CapturedFaceDeliverer for one captured frame on Dispatchers.Default, suspending the caller
 * until delivery finishes, including bitmap loading.
 */
package identification

import androidx.camera.core.ImageProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen

class FaceCaptureProcessor(private val screen: FaceDetectionScreen, private val proxy: ImageProxy) {
    suspend fun process() {
        withContext(Dispatchers.Default) { CapturedFaceDeliverer(screen, proxy).deliver() }
    }
}
