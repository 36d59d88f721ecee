/*
 * Supplies the AdviceView of a FaceDetectionScreen, found again by its id on every call.
 */
package identification

import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen
import uz.myid.android.sdk.ui.component.AdviceView

internal class FaceAdviceViewGetter(private val screen: FaceDetectionScreen) : () -> AdviceView {
    override fun invoke(): AdviceView = screen.findViewById(R.id.myidAdviceView)
}
