/*
 * Requests an access token for requestId on the IO dispatcher and turns the outcome into view
 * model state. A 202 Accepted response sets a progress message and launches a fresh fetcher, which
 * waits one second before polling again. A non-empty token is handed to ComparisonSubmitter. Any
 * other success sets errorState with a MyIdException, and failures are forwarded to errorState as
 * well.
 */
package identification

import androidx.lifecycle.viewModelScope
import base.ErrorResult
import base.SuccessResult
import capture.AppConfig
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.data.response.AccessTokenResponse
import repository.TokenErrorHandler
import repository.TokenFlow

class TokenFetcher(
  private val skipDelay: Boolean,
  private val viewModel: IdentificationViewModel,
  private val requestId: String
) {

  suspend fun fetch() {
    // Passing skipDelay lets the first call run at once, while each poll passes false and so waits
    // 1000 ms.
    if (!skipDelay) delay(1000)
    // The job state is read once per fetch and given to both the request flow and its error
    // handler.
    val jobState = viewModel.jobState.value
    when (jobState) {
      else -> {
        flow(TokenFlow(requestId, jobState))
          .catch(TokenErrorHandler(jobState))
          .flowOn(Dispatchers.IO)
          .collectLatest {
            // Result types other than success and error are ignored.
            when (it) {
              is SuccessResult -> {
                val token = it.response.body as AccessTokenResponse?
                // A missing or empty token type falls back to "Bearer", so a token type of "" with
                // token "abc" yields "Bearer abc".
                val tokenType = token?.tokenType ?: ""
                val accessToken = "${tokenType.ifEmpty { "Bearer" }} ${token?.accessToken}"
                val matchingScore = token?.comparison

                // The status is checked before the token, so a 202 response is polled again even
                // if it carries a token.
                if (it.response.status == HttpStatusCode.Accepted) {
                  viewModel.statusMessage.value = when (AppConfig.locale.language) {
                    "en" -> "Identification is in progress"
                    "ru" -> "Проводится идентификация"
                    else -> "Identifikatsiya amalga oshirilmoqda"
                  }
                  // Still being processed on the server: poll again after a delay
                  viewModel.viewModelScope.launch { TokenFetcher(false, viewModel, requestId).fetch() }
                } else if (!token?.accessToken.isNullOrEmpty()) {
                  viewModel.statusMessage.value = when (AppConfig.locale.language) {
                    "en" -> "Identification is in progress"
                    "ru" -> "Проводится идентификация"
                    else -> "Identifikatsiya amalga oshirilmoqda"
                  }
                  // The submission runs in the view model's scope rather than inside this
                  // collection.
                  viewModel.viewModelScope.launch { ComparisonSubmitter(viewModel, accessToken, matchingScore).submit() }
                } else {
                  val resultNote = token?.resultNote
                  val resultCode = token?.resultCode
                  // A blank or missing result note is replaced by a localized internal-error
                  // message.
                  val msgRef = resultNote.orEmpty().ifBlank {
                    when (AppConfig.locale.language) {
                      "en" -> "MyID internal error. Call the number 55 5550100 (${resultNote.orEmpty()})"
                      "ru" -> "Внутренняя ошибка. Обратитесь по номеру 55 5550100 (${resultNote.orEmpty()})"
                      else -> "MyID ichki xatolik. 55 5550100 raqam orqali bog'laning (${resultNote.orEmpty()})"
                    }
                  }.ifEmpty {
                    when (AppConfig.locale.language) {
                      "en" -> "Invalid request. Call the number 55 5550100"
                      "ru" -> "В запросе не переданы необходимые параметры. Обратитесь по номер 55 5550100"
                      else -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 55 5550100 raqam orqali bog'laning"
                    }
                  }

                  // When the server gives no result code, 103 is used.
                  viewModel.errorState.value = ErrorResult(
                    MyIdException(
                      msgRef,
                      resultCode ?: 103
                    )
                  )
                }
              }

              is ErrorResult -> {
                // The exception is rewrapped in a new ErrorResult before it is published.
                viewModel.errorState.value = ErrorResult(it.exception)
              }

              else -> {
              }
            }
          }
      }
    }
  }
}
