/*
 * Maps AppConfig.cameraSelector to the CameraX default front or back camera selector, reading the
 * setting afresh on every call.
 */
package identification

import androidx.camera.core.CameraSelector
import capture.AppConfig
import uz.myid.android.sdk.capture.model.MyIdCameraSelector

internal object CameraSelectorProvider : () -> CameraSelector {
    override fun invoke(): CameraSelector =
        when (AppConfig.cameraSelector) {
            MyIdCameraSelector.FRONT -> CameraSelector.DEFAULT_FRONT_CAMERA
            MyIdCameraSelector.BACK -> CameraSelector.DEFAULT_BACK_CAMERA
        }
}
