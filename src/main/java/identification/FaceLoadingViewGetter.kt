/*
 * Supplies the LoadingView of a FaceDetectionScreen, looked up by id each time rather than cached.
 */
package identification

import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen
import uz.myid.android.sdk.ui.component.LoadingView

internal class FaceLoadingViewGetter(private val screen: FaceDetectionScreen) : () -> LoadingView {
    override fun invoke(): LoadingView = screen.findViewById(R.id.myidLoadingView)
}
