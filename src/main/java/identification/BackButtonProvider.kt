/*
 * Looks up the back ImageButton in the identification screen's layout, repeating the lookup on
 * every call.
 */
package identification

import android.widget.ImageButton
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

class BackButtonProvider(private val screen: IdentificationScreen) : () -> ImageButton {
    override fun invoke(): ImageButton = screen.findViewById(R.id.myidBtnBack)
}
