/*
 * Switches the identification screen to loading for any processing state: it hides the preview and
 * advice panel and shows the loading view.
 */
package identification

import base.ProcessingState
import util.ViewUtils
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

class ViewStateUpdater(
  private val screen: IdentificationScreen
) : Function1<ProcessingState, Unit> {
  override fun invoke(state: ProcessingState) {
    // The state argument is not inspected; every value leads to the same view changes.
    ViewUtils.hide(screen.lytPreview)
    ViewUtils.hide(screen.adviceView)
    ViewUtils.show(screen.loadingView)
  }
}
