/*
 * Supplies the FaceGraphicView of a FaceDetectionScreen, resolved by id every time it is invoked.
 */
package identification

import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen
import uz.myid.android.sdk.ui.component.FaceGraphicView

internal class FaceGraphicViewGetter(private val screen: FaceDetectionScreen) : () -> FaceGraphicView {
    override fun invoke(): FaceGraphicView = screen.findViewById(R.id.myidGraphicView)
}
