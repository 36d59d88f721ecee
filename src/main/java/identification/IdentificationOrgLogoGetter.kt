/*
 * Supplies the organization logo ImageView of an IdentificationScreen, looked up by id on each
 * call rather than cached.
 */
package identification

import android.widget.ImageView
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class IdentificationOrgLogoGetter(private val screen: IdentificationScreen) : () -> ImageView {
    override fun invoke(): ImageView = screen.findViewById(R.id.myidImgOrgLogo)
}
