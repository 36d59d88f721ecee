/*
 * Turns one captured camera frame into a bitmap and hands it on for processing. FaceBitmapLoader
 * decodes the frame on the IO dispatcher. A non-null bitmap is stored on the screen, the view
 * model switches to ProcessingState with a localized message, and BitmapProcessor runs in the view
 * model's scope. A null bitmap shows the screen's error instead.
 */
package identification

import androidx.camera.core.ImageProxy
import androidx.lifecycle.viewModelScope
import identification.capture.FaceBitmapLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import base.ProcessingState
import capture.AppConfig
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class CapturedBitmapHandler(
    private val screen: IdentificationScreen,
    private val imageProxy: ImageProxy
) {
    suspend fun handle() {
        val bitmap = withContext(Dispatchers.IO, FaceBitmapLoader(screen, imageProxy))
        if (bitmap != null) {
            screen.bitmap = bitmap
            with(screen) {
                try {
                    deleteFile(AppConfig.photoFileName)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                viewModel.state.value = ProcessingState
                viewModel.statusMessage.value = when (AppConfig.locale.language) {
                    "en" -> "Capturing photo"
                    "ru" -> "Съемка фото"
                    else -> "Suratga olinmoqda"
                }
                viewModel.viewModelScope.launch {
                    BitmapProcessor(viewModel, bitmap).process()
                }
            }
        } else {
            // Views are touched only on the main thread; this runs on a background dispatcher.
            screen.runOnUiThread { screen.showError(screen.dependencyLazy.value) }
        }
        // Closing the frame on both paths lets CameraX reuse its buffer for later captures.
        imageProxy.close()
    }
}
