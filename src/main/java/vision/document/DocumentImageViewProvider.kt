/*
 * Returns the detection screen's document image view, looked up by its view ID on every call.
 */
package vision.document

import android.widget.ImageView
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.document.DocumentDetectionScreen

internal class DocumentImageViewProvider(private val screen: DocumentDetectionScreen) : () -> ImageView {
    override fun invoke(): ImageView {
        return screen.findViewById(R.id.myidImgDocument)
    }
}
