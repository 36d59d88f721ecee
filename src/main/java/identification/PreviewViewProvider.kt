/*
 * Looks up the preview view by its id on the face-detection screen each time it is invoked, rather
 * than caching it.
 */
package identification

import androidx.camera.view.PreviewView
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen

class PreviewViewProvider(
  private val screen: FaceDetectionScreen
): Function0<PreviewView> {
  override fun invoke() = screen.findViewById<PreviewView>(R.id.myidPreviewView)
}
