/*
 * Error callback that passes a failed result's exception to IdentificationScreen.showError for the
 * wrapped screen.
 */
package identification

import base.ErrorResult
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

class ScreenResultHandler(private val screen: IdentificationScreen) : (ErrorResult) -> Unit {
    override fun invoke(result: ErrorResult) {
        screen.showError(result.exception)
    }
}
