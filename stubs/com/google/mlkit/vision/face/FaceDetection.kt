/*
 * Stand-in for ML Kit face detection, which the Maven registry does not serve. It holds only the
 * members that FaceAnalyzer calls and finds a face as the box of pixels whose brightness stands
 * apart from the frame's border; it is not a real face detector.
 */
package com.google.mlkit.vision.face

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import kotlin.math.abs

class Face(val boundingBox: Rect)

object FaceDetection {
    @JvmStatic
    fun getClient(): FaceDetector = FaceDetector()
}

class FaceDetector internal constructor() {
    private var closed = false

    fun process(image: InputImage): Task<List<Face>> {
        check(!closed) { "FaceDetector is closed" }
        val plane = image.mediaImage?.planes?.get(0) ?: return Tasks.forResult(emptyList())
        val buffer = plane.buffer
        val width = image.width
        val height = image.height
        fun luma(x: Int, y: Int) = buffer.get(y * plane.rowStride + x * plane.pixelStride).toInt() and 0xFF
        var border = 0L
        for (x in 0 until width) border += luma(x, 0) + luma(x, height - 1)
        for (y in 0 until height) border += luma(0, y) + luma(width - 1, y)
        val background = border / (2 * (width + height))
        var left = width
        var top = height
        var right = -1
        var bottom = -1
        for (y in 0 until height) for (x in 0 until width) {
            if (abs(luma(x, y) - background) > THRESHOLD) {
                if (x < left) left = x
                if (x > right) right = x
                if (y < top) top = y
                if (y > bottom) bottom = y
            }
        }
        // Less than one hundredth of the frame counts as noise, not a face.
        if (right < 0 || (right - left + 1) * (bottom - top + 1) * 100 < width * height) {
            return Tasks.forResult(emptyList())
        }
        return Tasks.forResult(listOf(Face(Rect(left, top, right + 1, bottom + 1))))
    }

    fun close() {
        closed = true
    }

    private companion object {
        const val THRESHOLD = 40
    }
}
