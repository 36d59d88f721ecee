/*
 * Supplies the back ImageButton of a FaceDetectionScreen, looked up by id on each call.
 */
package identification

import android.widget.ImageButton
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen

internal class FaceBackButtonGetter(private val screen: FaceDetectionScreen) : () -> ImageButton {
    override fun invoke(): ImageButton = screen.findViewById(R.id.myidBtnBack)
}
