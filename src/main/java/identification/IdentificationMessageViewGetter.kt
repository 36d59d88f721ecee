/*
 * Supplies the message TextView of an IdentificationScreen through a findViewById lookup on each
 * call.
 */
package identification

import android.widget.TextView
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class IdentificationMessageViewGetter(private val screen: IdentificationScreen) :
    () -> TextView {
    override fun invoke(): TextView = screen.findViewById(R.id.myidTvMessage)
}
