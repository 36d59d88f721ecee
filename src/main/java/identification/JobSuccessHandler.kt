/*
 * Handles a successful job submission: it reads the job id from the response body, shows a
 * progress message in the app's locale through the view model, then launches a TokenFetcher
 * coroutine in the view model's scope for that id.
 */
package identification

import androidx.lifecycle.viewModelScope
import base.SuccessResult
import capture.AppConfig
import kotlinx.coroutines.launch
import uz.myid.android.sdk.data.response.JobResponse

class JobSuccessHandler(private val viewModel: IdentificationViewModel) : (SuccessResult) -> Unit {
    override fun invoke(result: SuccessResult) {
        val jobResponse = result.response.body as JobResponse?
        val jobId = jobResponse?.jobId.orEmpty()
        viewModel.statusMessage.value = when (AppConfig.locale.language) {
            "en" -> "Identification is in progress"
            "ru" -> "Проводится идентификация"
            else -> "Identifikatsiya amalga oshirilmoqda"
        }

        viewModel.viewModelScope.launch { TokenFetcher(true, viewModel, jobId).fetch() }
    }
}
