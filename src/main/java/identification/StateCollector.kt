/*
 * Drives the retry countdown on the identification screen's advice panel from the view model's
 * retry timer flow. While seconds remain, it hides the retry button and shows a localized
 * countdown. Once the timer finishes, it shows the button and resets the timer.
 */
package identification

import capture.AppConfig
import util.TimeFormatter
import util.ViewUtils
import kotlinx.coroutines.flow.collectLatest
import timer.TimerState
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

class StateCollector(
  private val viewModel: IdentificationViewModel,
  private val screen: IdentificationScreen
) {
  suspend fun collect() {
    // collectLatest cancels the handling of an older timer state when a newer one arrives, so only
    // the latest value reaches the views.
    viewModel.timerStore.stateFlow.collectLatest { timerState ->
      if (!timerState.isFinished && timerState.secondsRemaining > 0) {
        val estimatedTime = TimeFormatter.format(timerState.secondsRemaining)
        val adviceView = screen.adviceView
        ViewUtils.hide(adviceView.buttonTryAgain)
        // Any language other than "en" or "ru" gets the third text; the same rule picks the
        // message below.
        ViewUtils.setTimedText(
          adviceView.adviceThird,
          when (AppConfig.locale.language) {
            "en" -> "You can try again in $estimatedTime"
            "ru" -> "Вы снова можете попробовать через $estimatedTime"
            else -> "$estimatedTime dan keyin qayta urinib ko'rishingiz mumkin"
          },
          estimatedTime
        )
      } else if (timerState.isFinished) {
        screen.adviceView.adviceThird.text = when (AppConfig.locale.language) {
          "en" -> "You can try again now"
          "ru" -> "Вы снова можете попробовать сейчас"
          else -> "Qayta urinib ko'rishingiz mumkin"
        }

        ViewUtils.show(screen.adviceView.buttonTryAgain)
        // Reset the timer so the finished state is handled only once
        screen.viewModel.timerStore.stateFlow.value = TimerState(0, false)
      }
    }
  }
}
