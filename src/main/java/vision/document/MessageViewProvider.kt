/*
 * Returns the detection screen's message text view, looked up by its view ID on every call.
 */
package vision.document

import android.widget.TextView
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.document.DocumentDetectionScreen

internal class MessageViewProvider(private val screen: DocumentDetectionScreen) : () -> TextView {
    override fun invoke(): TextView {
        return screen.findViewById(R.id.myidTvMessage)
    }
}
