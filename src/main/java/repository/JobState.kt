/*
 * Sends form posts and one GET with Ktor and passes each response through the private result
 * helper, which reads the body as text, parses it as JSON and maps it with a per-call lambda on
 * success. The default client does not throw on error status codes, so exceptions from these calls
 * come from the network or from parsing, and callers map them with toError.
 */
package repository

import base.BaseComponent
import base.ErrorResult
import base.SuccessResult
import capture.AppConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import io.ktor.http.parameters
import model.ComparisonResult
import org.json.JSONObject
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.data.request.JobRequest
import uz.myid.android.sdk.data.response.AccessTokenResponse
import uz.myid.android.sdk.data.response.JobResponse

/**
 * Client of the identification server at [AppConfig.baseUrl]. Each call returns a
 * [SuccessResult] with the parsed body or an [ErrorResult] with the server's code and message.
 */
class JobState(private val client: HttpClient = HttpClient(CIO) { expectSuccess = false }) : BaseComponent() {

    // Every field goes as a form parameter, the photo included; the answer maps to a JobResponse
    // whose job id is empty when the key is missing.
    suspend fun submitJob(request: JobRequest): BaseComponent = result(
        client.submitForm(AppConfig.baseUrl + "/api/v1/jobs", parameters {
            append("client_id", request.clientId)
            append("client_hash", request.clientHash)
            append("client_hash_id", request.clientHashId)
            append("passport_data", request.passportData)
            append("birth_date", request.birthDate)
            append("is_resident", request.isResident.toString())
            append("photo", request.photo)
        })
    ) { JobResponse(it.optString("job_id")) }

    suspend fun fetchToken(jobId: String): BaseComponent = result(
        client.submitForm(AppConfig.baseUrl + "/api/v1/oauth2/access-token", parameters {
            append("job_id", jobId)
        })
    ) {
        // Missing or empty strings become null; the numeric fields are null only when the key is
        // absent, and getDouble or getInt throws on a value of another type.
        AccessTokenResponse(
            it.optString("access_token").ifEmpty { null },
            it.optString("token_type").ifEmpty { null },
            if (it.has("comparison")) it.getDouble("comparison") else null,
            if (it.has("result_code")) it.getInt("result_code") else null,
            it.optString("result_note").ifEmpty { null }
        )
    }

    // The token goes into the Authorization header as it is; a null score is sent as an empty
    // string, and a success carries a null body.
    suspend fun submitComparison(accessToken: String, comparison: Double?): BaseComponent = result(
        client.submitForm(AppConfig.baseUrl + "/api/v1/oauth2/authorize", parameters {
            append("comparison", comparison?.toString().orEmpty())
        }) { header(HttpHeaders.Authorization, accessToken) }
    ) { null }

    suspend fun fetchResult(oauthId: String, accessToken: String): BaseComponent = result(
        client.get(AppConfig.baseUrl + "/api/v1/oauth2/result") {
            parameter("oauth2_id", oauthId)
            header(HttpHeaders.Authorization, accessToken)
        }
    ) { ComparisonResult(it.optString("text").ifEmpty { null }, if (it.has("score")) it.getDouble("score") else null) }

    /** A network error as a [MyIdException] with code 103. */
    fun toError(e: Throwable) = MyIdException(
        when (AppConfig.locale.language) {
            "en" -> "No connection to the server"
            "ru" -> "Нет связи с сервером"
            else -> "Server bilan aloqa yo'q"
        } + " (${e.message})", 103
    )

    // A blank body becomes an empty JSON object, so an error answer without a body gets an empty
    // message and code 103, the same code toError uses.
    private suspend fun result(response: HttpResponse, parse: (JSONObject) -> Any?): BaseComponent {
        val text = response.bodyAsText()
        val json = if (text.isBlank()) JSONObject() else JSONObject(text)
        // isSuccess covers every 2xx code, so a 202 is a success whose body is still parsed.
        return if (response.status.isSuccess()) {
            SuccessResult(SuccessResult.Response(response.status, response.headers, parse(json)))
        } else {
            ErrorResult(MyIdException(json.optString("message"), json.optInt("code", 103)))
        }
    }
}
