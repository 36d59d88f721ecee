/*
 * Acts on a yes/no confirmation: true binds the camera on the identification screen, while false
 * finishes it with result code 102 and an empty intent.
 */
package identification

import android.content.Intent
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

class ConfirmationHandler(private val screen: IdentificationScreen) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            screen.bindCamera()
        } else {
            screen.setResult(102, Intent())
            screen.finish()
        }
    }
}
