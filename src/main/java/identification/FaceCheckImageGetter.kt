/*
 * Supplies the check ImageView of a FaceDetectionScreen through an id lookup on each call.
 */
package identification

import android.widget.ImageView
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen

internal class FaceCheckImageGetter(private val screen: FaceDetectionScreen) : () -> ImageView {
    override fun invoke(): ImageView = screen.findViewById(R.id.myidImgCheck)
}
