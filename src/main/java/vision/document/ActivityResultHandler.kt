/*
 * Copies a returned activity result's code and data onto this screen's own result, then finishes
 * the screen.
 */
package vision.document

import androidx.activity.result.ActivityResult
import uz.myid.android.sdk.presentation.document.DocumentDetectionScreen

internal class ActivityResultHandler(private val screen: DocumentDetectionScreen) : (ActivityResult) -> Unit {
    override fun invoke(activityResult: ActivityResult) {
        screen.setResult(activityResult.resultCode, activityResult.data)
        screen.finish()
    }
}
