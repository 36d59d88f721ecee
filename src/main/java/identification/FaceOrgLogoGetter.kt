/*
 * Supplies the organization logo ImageView of a FaceDetectionScreen, found by id on each call.
 */
package identification

import android.widget.ImageView
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen

internal class FaceOrgLogoGetter(private val screen: FaceDetectionScreen) : () -> ImageView {
    override fun invoke(): ImageView = screen.findViewById(R.id.myidImgOrgLogo)
}
