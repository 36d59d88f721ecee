/*
 * Camera permission name and the capture size for portrait and landscape.
 */
package camera

import android.Manifest
import android.util.Size

object CameraConstants {
    const val CAMERA_PERMISSION = Manifest.permission.CAMERA
    val CAPTURED_SIZE_PORTRAIT = Size(480, 640)
    val CAPTURED_SIZE_LANDSCAPE = Size(640, 480)
}
