/*
 * Handles a successful comparison response by storing a MyIdResult in AppConfig and then finishing
 * the screen with code 100.
 */
package identification

import android.content.Intent
import base.SuccessResult
import capture.AppConfig
import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.presentation.identification.IdentificationScreen
import model.ComparisonResult

class CaptureResultHandler(
  private val screen: IdentificationScreen
) : Function1<SuccessResult, Unit> {
  override fun invoke(result: SuccessResult) {
    // A null body leaves both the text and the score null.
    val comparisonResult = result.response.body as ComparisonResult?
    // The screen's bitmap is included only when saveBitmap is set; otherwise null is stored.
    AppConfig.result = MyIdResult(
      if (AppConfig.saveBitmap) screen.bitmap else null,
      comparisonResult?.text,
      comparisonResult?.score
    )
    // 100: identification finished successfully
    screen.setResult(100, Intent())
    screen.finish()
  }
}
