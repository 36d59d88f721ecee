/*
 * Returns the detection screen's frame view as a ConstraintLayout, looked up by its view ID on
 * every invocation.
 */
package vision.document

import androidx.constraintlayout.widget.ConstraintLayout
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.document.DocumentDetectionScreen

internal class QrFrameViewProvider(private val screen: DocumentDetectionScreen) : () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout {
        return screen.findViewById(R.id.myidQrFrameView)
    }
}
