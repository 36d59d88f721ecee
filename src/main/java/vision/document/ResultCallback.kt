/*
 * Takes a grant flag: when true it binds the camera; when false it sets result code 102 with an
 * empty intent and finishes the screen.
 */
package vision.document

import android.content.Intent
import uz.myid.android.sdk.presentation.document.DocumentDetectionScreen

internal class ResultCallback(private val screen: DocumentDetectionScreen) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            screen.bindCamera()
        } else {
            screen.setResult(102, Intent())
            screen.finish()
        }
    }
}
