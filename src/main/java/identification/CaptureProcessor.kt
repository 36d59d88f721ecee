/*
 * Runs CapturedBitmapHandler for one captured frame on the Default dispatcher, so the calling
 * thread, such as lifecycleScope's main thread, stays free.
 */
package identification

import androidx.camera.core.ImageProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class CaptureProcessor(
    private val screen: IdentificationScreen,
    private val imageProxy: ImageProxy
) {
    suspend fun process() {
        withContext(Dispatchers.Default) {
            CapturedBitmapHandler(screen, imageProxy).handle()
        }
    }
}
