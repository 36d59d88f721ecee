/*
 * Looks up the message TextView in the face detection screen's layout, doing a fresh lookup on
 * every call.
 */
package identification

import android.widget.TextView
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.FaceDetectionScreen

class MessageViewProvider(private val screen: FaceDetectionScreen) : () -> TextView {
    override fun invoke(): TextView = screen.findViewById(R.id.myidTvMessage)
}
