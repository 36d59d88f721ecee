package identification

import android.graphics.Bitmap
import capture.CaptureConfig

/** Уменьшает снимок до разрешения настроек и передаёт его на кодирование и отправку. */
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
