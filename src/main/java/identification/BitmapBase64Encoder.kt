/*
 * Encodes the captured bitmap as a base64 data URI string and stores it in the view model's
 * photoData. It then shows a "sending photo" message in the app's locale and launches
 * PhotoSendingTask in the view model's scope.
 */
package identification

import android.graphics.Bitmap
import android.util.Base64
import androidx.lifecycle.viewModelScope
import capture.AppConfig
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.launch

class BitmapBase64Encoder(
    private val viewModel: IdentificationViewModel,
    private val bitmap: Bitmap?
) {
    suspend fun encode() {
        val encoded = bitmap?.let { bmp ->
            ByteArrayOutputStream().use {
                // Quality 100 is ignored by PNG and means maximum quality for lossy formats.
                bmp.compress(AppConfig.compressFormat(), 100, it)
                it.toByteArray()
            }
        }
        // Base64.DEFAULT wraps the output with line breaks every 76 characters.
        viewModel.photoData = "data:image/png;base64," + Base64.encodeToString(encoded, Base64.DEFAULT)
        viewModel.statusMessage.value = when (AppConfig.locale.language) {
            "en" -> "Sending photo"
            "ru" -> "Отправка фото"
            else -> "Rasm yuborilmoqda"
        }
        // photoData is assigned before this launch, so the task starts with the encoded photo
        // already in place.
        viewModel.viewModelScope.launch(block = PhotoSendingTask(viewModel))
    }
}
