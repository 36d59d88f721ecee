/*
 * Returns the detection screen's camera preview view, looked up by its view ID on every
 * invocation.
 */
package vision.document

import androidx.camera.view.PreviewView
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.document.DocumentDetectionScreen

internal class PreviewViewProvider(private val screen: DocumentDetectionScreen) : () -> PreviewView {
    override fun invoke(): PreviewView {
        return screen.findViewById(R.id.myidPreviewView)
    }
}
