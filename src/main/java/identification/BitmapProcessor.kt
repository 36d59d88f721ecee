package identification

import android.graphics.Bitmap
import capture.CaptureConfig

/** Scales the photo down to the settings' resolution and hands it on to encoding and sending. */
class BitmapProcessor(
    private val viewModel: IdentificationViewModel,
    private val bitmap: Bitmap
) {
    suspend fun process() {
        val size = CaptureConfig.getResolution().size
        val scale = size.toFloat() / maxOf(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else bitmap
        BitmapEncodingRunner(viewModel, scaled).execute()
    }
}
