/*
 * Finds the largest face in each frame and hands its box, scaled to the overlay and mirrored for
 * the front camera, to FaceGraphicView, which decides when to capture.
 */
package vision.scan

import android.content.Context
import android.graphics.RectF
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import capture.AppConfig
import identification.capture.ImageAnalyzer
import uz.myid.android.sdk.capture.model.MyIdCameraSelector
import uz.myid.android.sdk.ui.component.FaceGraphicView

/**
 * Overrides ImageAnalyzer's recognition call and its handlers for a result, an error and release.
 */
class FaceAnalyzer(
    context: Context,
    private val graphicView: FaceGraphicView
) : ImageAnalyzer(context) {

    private val detector = FaceDetection.getClient()

    override fun runRecognition(image: InputImage): Task<List<Face>> = detector.process(image)

    @Suppress("UNCHECKED_CAST")
    override fun onResult(result: Any?, imageWidth: Float, imageHeight: Float) {
        // The face with the largest box area is kept, so a 100x120 box (12000) wins over an 80x80
        // one (6400). A frame with no faces gives null, which update receives unchanged.
        val face = (result as List<Face>).maxByOrNull { it.boundingBox.width() * it.boundingBox.height() }
        graphicView.update(face?.let {
            // Scale from image to view on each axis. A 640x480 image in a 1280x960 view gives 2
            // for both, so a box from x 100 to 200 lands at 200 to 400.
            val sx = graphicView.width / imageWidth
            val sy = graphicView.height / imageHeight
            val box = RectF(it.boundingBox.left * sx, it.boundingBox.top * sy, it.boundingBox.right * sx, it.boundingBox.bottom * sy)
            // For the front camera the box is flipped across the view's width: in that 1280-wide
            // view, 200..400 becomes 880..1080.
            if (AppConfig.cameraSelector == MyIdCameraSelector.FRONT) {
                RectF(graphicView.width - box.right, box.top, graphicView.width - box.left, box.bottom)
            } else box
        }, true)
    }

    override fun onError(e: Throwable) {
        // An error passes null, just as a frame without a face does.
        graphicView.update(null, true)
    }

    override fun release() {
        mainExecutor.isShutdown.set(true)
        closed = true
        detector.close()
    }
}
