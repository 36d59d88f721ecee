package uz.myid.android.sdk.ui.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import capture.AppConfig
import uz.myid.android.sdk.capture.model.MyIdCameraShape
import vision.scan.ContinueClickListener

/**
 * Face frame over the preview. Each analyzer frame hands the face it found here, in the coordinates
 * of this view; once the face stays framed for several frames running, the listener gets onCapture.
 */
class FaceGraphicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var listener: ContinueClickListener? = null
        private set

    private var face: RectF? = null
    private var stableFrames = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8f
    }

    fun setCameraListener(listener: ContinueClickListener) {
        this.listener = listener
    }

    /** The frame: centred, 70% of the width; for the oval, a third taller. */
    fun frame(): RectF {
        val w = width * 0.7f
        val h = if (AppConfig.cameraShape == MyIdCameraShape.ELLIPSE) w * 4 / 3 else w
        return RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    /** [face] is the face in the frame or null; with [capture] false the frame is only cleared. */
    fun update(face: RectF?, capture: Boolean) {
        this.face = face
        invalidate()
        if (!capture) {
            stableFrames = 0
            return
        }
        val frame = frame()
        val inFrame = face != null && frame.contains(face.centerX(), face.centerY()) &&
            face.width() >= frame.width() * 0.5f && face.width() <= frame.width() * 1.1f
        if (!inFrame) {
            stableFrames = 0
            listener?.onMessage(
                when {
                    face == null -> text("Place your face in the frame", "Поместите лицо в рамку", "Yuzingizni ramkaga joylashtiring")
                    face.width() < frame.width() * 0.5f -> text("Move closer", "Приблизьтесь", "Yaqinroq keling")
                    else -> text("Move back a little", "Отодвиньтесь", "Biroz uzoqlashing")
                }, 0
            )
            return
        }
        stableFrames++
        listener?.onMessage(text("Hold still", "Не двигайтесь", "Qimirlamang"), if (stableFrames == 1) 1 else 2)
        if (stableFrames >= STABLE_FRAMES) {
            stableFrames = 0
            listener?.onCapture()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = if (face != null && stableFrames > 0) Color.GREEN else Color.WHITE
        canvas.drawOval(frame(), paint)
    }

    private fun text(en: String, ru: String, uz: String) = when (AppConfig.locale.language) {
        "en" -> en
        "ru" -> ru
        else -> uz
    }

    private companion object {
        const val STABLE_FRAMES = 3
    }
}
