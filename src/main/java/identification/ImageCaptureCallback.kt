/*
 * Receives CameraX capture results for an IdentificationScreen. A success starts CaptureProcessor
 * in the screen's lifecycleScope, which is cancelled when the screen is destroyed. An error shows
 * the exception stored on the screen.
 */
package identification

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class ImageCaptureCallback(private val screen: IdentificationScreen) : ImageCapture.OnImageCapturedCallback() {

    override fun onCaptureSuccess(imageProxy: ImageProxy) {
        screen.lifecycleScope.launch {
            CaptureProcessor(screen, imageProxy).process()
        }
    }

    /**
     * The details of the ImageCaptureException are not used.
     */
    override fun onError(exception: ImageCaptureException) {
        screen.showError(screen.dependencyLazy.value)
    }
}
