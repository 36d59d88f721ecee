/*
 * Receives the camera provider once it is ready, stores it on the identification screen, and then
 * asks the screen to bind the camera.
 */
package identification

import androidx.camera.lifecycle.ProcessCameraProvider
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

class CameraProviderCallback(
  private val screen: IdentificationScreen
) : Function1<ProcessCameraProvider, Unit> {
  override fun invoke(cameraProvider: ProcessCameraProvider) {
    screen.cameraProvider = cameraProvider
    screen.bindCamera()
  }
}
