/*
 * CameraX capture callback for the face screen. A captured frame is processed in a coroutine tied
 * to the screen, while a capture error goes straight to the screen's failure handler.
 */
package identification

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen

class FaceImageCaptureCallback(private val screen: FaceDetectionScreen) : ImageCapture.OnImageCapturedCallback()  {

    override fun onCaptureSuccess(imageProxy: ImageProxy) {
        // The coroutine is cancelled if the screen's lifecycle is destroyed before processing
        // ends.
        screen.lifecycleScope.launch {
            FaceCaptureProcessor(screen, imageProxy).process()
        }
    }

    override fun onError(exception: ImageCaptureException) {
        FaceDetectionScreen.onCaptureFailed(screen)
    }
}
