/*
 * Finishes the detection screen when invoked, with no result set here.
 */
package vision.document

import uz.myid.android.sdk.presentation.document.DocumentDetectionScreen

internal class FinishActivityAction(private val screen: DocumentDetectionScreen) : () -> Unit {
    override fun invoke() {
        screen.finish()
    }
}
