/*
 * Helpers shared by the screen tests. jpegFrame encodes a 160x160 image and wraps it in an
 * ImageProxy whose single plane holds the JPEG bytes. waitFor advances the main looper until a
 * condition holds. A checkerboard frame has strong brightness steps and a flat grey one has none,
 * so a test can pick a photo the identification server accepts or rejects.
 */
package uz.myid.android.sdk

import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.os.Looper
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** A captured JPEG frame as CameraX hands it over: a checkerboard when [textured], else flat grey. */
fun jpegFrame(textured: Boolean): ImageProxy {
    val image = BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB)
    for (y in 0 until 160) for (x in 0 until 160) {
        // Squares are 8 pixels wide. An even (x/8 + y/8) gives white and an odd one dark grey, so
        // along the first row the colour switches at x = 8, 16 and so on.
        image.setRGB(x, y, if (!textured) 0x808080 else if ((x / 8 + y / 8) % 2 == 0) 0xFFFFFF else 0x202020)
    }
    val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    return object : ImageProxy {
        // close, setCropRect and populateExifData do nothing, and getImage returns null. Code
        // reading this frame can rely only on the plane buffer, size, format and rotation 0.
        override fun close() {}
        override fun getCropRect() = Rect(0, 0, 160, 160)
        override fun setCropRect(rect: Rect?) {}
        override fun getFormat() = ImageFormat.JPEG
        override fun getHeight() = 160
        override fun getWidth() = 160
        override fun getImage(): Image? = null
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(object : ImageProxy.PlaneProxy {
            override fun getRowStride() = 0
            override fun getPixelStride() = 0
            // Each call wraps the bytes afresh, so every reader starts at position 0.
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
        })
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
    }
}

/** Runs the main looper (and its clock) until [done], while background work and the server answer. */
fun waitFor(done: () -> Boolean) {
    // After 400 rounds the helper fails. That is 40 s of looper time and at least 10 s of real
    // sleep.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        // The real sleep gives the server and background threads time to answer, because idling
        // the looper does not wait for them.
        Thread.sleep(25)
    }
    fail("condition not reached")
}
