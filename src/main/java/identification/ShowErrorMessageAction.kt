/*
 * Shows the screen's current callNumberText value as a message through ActivityUtils, reading it
 * afresh on each call.
 */
package identification

import uz.myid.android.sdk.presentation.identification.IdentificationScreen
import util.ActivityUtils

internal class ShowErrorMessageAction(private val screen: IdentificationScreen) : () -> Unit {
    override fun invoke() {
        ActivityUtils.showMessage(
            screen,
            screen.callNumberText.value
        )
    }
}
