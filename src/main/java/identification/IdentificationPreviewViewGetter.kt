/*
 * Looks up the camera PreviewView in the identification screen's layout on every call, without
 * caching the result.
 */
package identification

import androidx.camera.view.PreviewView
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

class IdentificationPreviewViewGetter(private val screen: IdentificationScreen) : () -> PreviewView {
    override fun invoke(): PreviewView = screen.findViewById(R.id.myidPreviewView)
}
