/*
 * Handles the camera permission answer: a grant starts the face-detection camera, and a denial
 * finishes the screen with code 102.
 */
package identification

import android.content.Intent
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen

class CameraPermissionCallback(
  private val screen: FaceDetectionScreen
) : Function1<Boolean, Unit> {
  override fun invoke(isGranted: Boolean) {
    if (isGranted) {
      FaceDetectionScreen.startCamera(screen)
    } else {
      // The result intent carries no extras, so only the code reports the denial.
      // 102: camera permission was denied
      screen.setResult(102, Intent())
      screen.finish()
    }
  }
}
