/*
 * Supplies the preview ConstraintLayout of an IdentificationScreen, found by id on each call
 * rather than cached in this class.
 */
package identification

import androidx.constraintlayout.widget.ConstraintLayout
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class IdentificationPreviewLayoutGetter(private val screen: IdentificationScreen) : () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout = screen.findViewById(R.id.myidLytPreview)
}
