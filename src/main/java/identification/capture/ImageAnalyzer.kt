/*
 * Base for camera-frame analyzers. analyze records the frame's size, wraps the frame's media image
 * and rotation in an ML Kit InputImage, and passes it to the subclass's runRecognition. Success
 * and failure listeners on the returned Task run through mainExecutor and call onResult, with the
 * recorded size, or onError. A completion listener then closes the ImageProxy. Once closed is
 * true, analyze closes the frame at once and starts no recognition. imageWidth and imageHeight
 * are read when the success listener runs, so they hold the size of the most recently started
 * frame.
 */
package identification.capture

import android.app.ActivityManager
import android.content.Context
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage

/**
 * Real-time image analyzer using MLKit.
 *
 * This class serves as a base class for performing real-time image analysis using MLKit.
 * It provides methods to handle image analysis results and errors.
 */
@ExperimentalGetImage
abstract class ImageAnalyzer(context: Context) {
    /**
     * The cast's result is never stored; only its check runs, so construction stops with an
     * exception before any field is set.
     */
    init {
        // The cast fails if the activity service is unavailable
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    protected val mainExecutor = MainThreadExecutor(TaskExecutors.MAIN_THREAD)

    /**
     * Flag to determine if the analyzer is closed and should stop processing images.
     */
    var closed = false

    /**
     * Width of the analyzed image.
     */
    var imageWidth = 0f

    /**
     * Height of the analyzed image.
     */
    var imageHeight = 0f

    /**
     * Analyzes the given image using MLKit.
     *
     * This method initiates the image analysis process using MLKit and provides
     * the analysis result through the appropriate methods. It also closes the
     * analyzed image once the analysis is complete.
     *
     * @param imageProxy The image proxy to analyze
     */
    fun analyze(imageProxy: ImageProxy) {
        // When closed, no recognition task starts and the frame is closed at once, so CameraX can
        // deliver later frames.
        if (closed) {
            imageProxy.close()
            return
        }

        // Stored as fields rather than locals; the success listener reads them later.
        this.imageWidth = imageProxy.width.toFloat()
        this.imageHeight = imageProxy.height.toFloat()

        // Throws if the proxy carries no media image, before any task or listener exists.
        val mediaImage = imageProxy.image!!
        // Passing the rotation lets ML Kit read the frame upright without rotating the pixels
        // here.
        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

        val task = runRecognition(image)
        // The completion listener fires after success or failure, so the proxy is closed in both
        // cases and CameraX can deliver later frames.
        attachListeners(task).addOnCompleteListener { closeImageOnComplete(imageProxy, it) }
    }


    /**
     * Runs the recognition model on the given [InputImage].
     */
    protected abstract fun runRecognition(image: InputImage): Task<*>

    /**
     * Releases all resources associated with the recognition model
     */
    abstract fun release()

    /**
     * Called when the image analysis results are available.
     *
     * Implement this method to handle the analysis results and perform any
     * further processing as required.
     *
     * This callback runs on the main thread when using [analyze].
     *
     * @param result The result object (type depends on the implementation)
     * @param imageWidth The width of the imageProxy in pixels
     * @param imageHeight The height of the imageProxy in pixels
     */
    protected abstract fun onResult(result: Any?, imageWidth: Float, imageHeight: Float)

    /**
     * Called when an error occurs during the image analysis.
     *
     * Implement this method to handle any errors that occur during the analysis process.
     *
     * @param e The exception that occurred during analysis
     */
    protected abstract fun onError(e: Throwable)

    /**
     * Registers both callbacks on the same task and returns it, so analyze can add the completion
     * listener after them.
     */
    private fun attachListeners(task: Task<*>): Task<*> {
        return task
            .addOnSuccessListener(mainExecutor) { result ->
                onResult(result, imageWidth, imageHeight)
            }
            .addOnFailureListener(mainExecutor) { e ->
                onError(e)
            }
    }

    companion object {
        private fun closeImageOnComplete(image: ImageProxy, task: Task<*>) {
            // Closes the frame whatever the task's outcome.
            image.close()
        }
    }
}
