/*
 * Supplies the LoadingView of an IdentificationScreen through an id lookup made each time it is
 * invoked.
 */
package identification

import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.IdentificationScreen
import uz.myid.android.sdk.ui.component.LoadingView

internal class IdentificationLoadingViewGetter(private val screen: IdentificationScreen) : () -> LoadingView {
    override fun invoke(): LoadingView = screen.findViewById(R.id.myidLoadingView)
}
