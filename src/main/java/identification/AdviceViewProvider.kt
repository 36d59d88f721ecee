package identification

import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.IdentificationScreen
import uz.myid.android.sdk.ui.component.AdviceView

class AdviceViewProvider(private val screen: IdentificationScreen) : () -> AdviceView {
    override fun invoke(): AdviceView = screen.findViewById(R.id.myidAdviceView)
}
