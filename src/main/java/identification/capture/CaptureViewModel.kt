/*
 * Looks up the CameraX provider once, when the view model is created.
 */
package identification.capture

import android.app.Application
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Hands over the camera provider once CameraX is ready; with no camera, no value arrives. */
class CaptureViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Never null here; failures of getInstance or of the future are printed and leave the LiveData
     * without a value.
     */
    val cameraProvider: LiveData<ProcessCameraProvider>? = MutableLiveData<ProcessCameraProvider>().also { data ->
        try {
            val future = ProcessCameraProvider.getInstance(application)
            // The main executor makes setting value legal, since LiveData.setValue must run on the
            // main thread.
            future.addListener({
                try {
                    data.value = future.get()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, ContextCompat.getMainExecutor(application))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
