package identification.capture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.camera.core.ImageProxy
import capture.AppConfig
import kotlinx.coroutines.CoroutineScope

/**
 * Writes the captured frame's JPEG to the file [AppConfig.photoFileName] and decodes it, rotated by
 * the frame's orientation; null if the frame cannot be read.
 */
class FaceBitmapLoader(private val context: Context, private val proxy: ImageProxy) : suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = try {
        val buffer = proxy.planes[0].buffer
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
        context.openFileOutput(AppConfig.photoFileName, Context.MODE_PRIVATE).use { it.write(bytes) }
        val decoded = BitmapFactory.decodeFile(context.getFileStreamPath(AppConfig.photoFileName).path)
        val rotation = proxy.imageInfo.rotationDegrees
        if (decoded == null || rotation == 0) decoded
        else Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
