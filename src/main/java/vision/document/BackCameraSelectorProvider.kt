/*
 * Builds a new selector on every call that requires the rear-facing lens.
 */
package vision.document

import androidx.camera.core.CameraSelector

internal object BackCameraSelectorProvider : () -> CameraSelector {
    override fun invoke(): CameraSelector {
        return CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
    }
}
