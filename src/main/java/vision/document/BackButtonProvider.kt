/*
 * Returns the detection screen's back button, looked up by its view ID on each call.
 */
package vision.document

import android.widget.ImageButton
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.document.DocumentDetectionScreen

internal class BackButtonProvider(private val screen: DocumentDetectionScreen) : () -> ImageButton {
    override fun invoke(): ImageButton {
        return screen.findViewById(R.id.myidBtnBack)
    }
}
