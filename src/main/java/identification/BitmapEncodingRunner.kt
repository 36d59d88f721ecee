/*
 * Runs BitmapBase64Encoder for the given bitmap on Dispatchers.IO, suspending until encoding
 * finishes and the upload task is launched.
 */
package identification

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapEncodingRunner(
    private val viewModel: IdentificationViewModel,
    private val bitmap: Bitmap?
) {
    suspend fun execute() {
        withContext(Dispatchers.IO) { BitmapBase64Encoder(viewModel, bitmap).encode() }
    }
}
