/*
 * Handles a successful response by reading the oauth2_id query parameter from its location header
 * into the view model, then calling authorize. Anything thrown while parsing or authorizing
 * becomes an ErrorResult with code 103 on the view model state.
 */
package identification

import android.net.Uri
import base.ErrorResult
import base.SuccessResult
import capture.AppConfig
import uz.myid.android.sdk.capture.MyIdException

internal class OAuthResultHandler(private val state: IdentificationViewModel) : (SuccessResult) -> Unit {
    override fun invoke(result: SuccessResult) {
        val headers = result.response.headers
        try {
            // A location whose query holds oauth2_id=abc gives oauthId "abc". Without that
            // parameter the id becomes an empty string, and authorize still runs.
            state.oauthId =
                Uri.parse(headers["location"]).getQueryParameter("oauth2_id")
                    ?: ""
            state.authorize()
        } catch (e: Throwable) {
            val message = "OAuth ID is empty".ifBlank {
                when (AppConfig.locale.language) {
                    "ru" -> "Внутренняя ошибка. Обратитесь по номеру 71 5550100 ("
                    "en" -> "Acme internal error. Call the number 71 5550100 ("
                    else -> "Acme ichki xatolik. 71 5550100 raqam orqali bog'laning ("
                } + "OAuth ID is empty)"
            }
            val errorMessage = message.ifEmpty {
                when (AppConfig.locale.language) {
                    "ru" -> "В запросе не переданы необходимые параметры. Обратитесь по номер 71 5550100"
                    "en" -> "Invalid request. Call the number 71 5550100"
                    else -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 71 5550100 raqam orqali bog'laning"
                }
            }
            state.state.value = ErrorResult(
                MyIdException(
                    errorMessage,
                    103
                )
            )
        }
    }
}
