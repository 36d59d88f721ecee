/*
 * Finishes the screen only while analyzing is true, as StartCaptureAction sets it; otherwise it
 * does nothing.
 */
package identification

import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class FinishIfRequestedAction(private val screen: IdentificationScreen) : () -> Unit {
    override fun invoke() {
        if (screen.analyzing) {
            screen.finish()
        }
    }
}
