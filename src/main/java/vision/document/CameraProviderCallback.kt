/*
 * Stores the delivered camera provider on the screen first, then asks the screen to bind the
 * camera, so binding can use that provider.
 */
package vision.document

import androidx.camera.lifecycle.ProcessCameraProvider
import uz.myid.android.sdk.presentation.document.DocumentDetectionScreen

internal class CameraProviderCallback(private val screen: DocumentDetectionScreen) : (ProcessCameraProvider) -> Unit {
    override fun invoke(cameraProvider: ProcessCameraProvider) {
        screen.cameraProvider = cameraProvider
        screen.bindCamera()
    }
}
