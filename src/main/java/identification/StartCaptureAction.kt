/*
 * Puts the IdentificationScreen into capture mode. It updates the flags, posts a localized capture
 * message, swaps the loading and advice views for the preview, and then launches
 * SettingsLaunchContract.DEFAULT.
 */
package identification

import capture.AppConfig
import contract.SettingsLaunchContract
import uz.myid.android.sdk.presentation.identification.IdentificationScreen
import util.ViewUtils

internal class StartCaptureAction(private val screen: IdentificationScreen) : () -> Unit {
    override fun invoke() {
        screen.capturing = false
        // While analyzing stays true, FinishIfRequestedAction will finish the screen.
        screen.analyzing = true
        screen.viewModel.statusMessage.value = when (AppConfig.locale.language) {
            "ru" -> "Съемка фото"
            "en" -> "Capturing photo"
            else -> "Suratga olinmoqda"
        }
        ViewUtils.hide(screen.loadingView)
        ViewUtils.hide(screen.adviceView)
        ViewUtils.show(screen.lytPreview)
        screen.permissionLauncher.launch(SettingsLaunchContract.DEFAULT)
    }
}
