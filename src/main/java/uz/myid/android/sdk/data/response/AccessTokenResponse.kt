package uz.myid.android.sdk.data.response

/** Ответ на запрос токена: токен и оценка сравнения, либо код и пояснение отказа. */
data class AccessTokenResponse(
    val accessToken: String? = null,
    val tokenType: String? = null,
    val comparison: Double? = null,
    val resultCode: Int? = null,
    val resultNote: String? = null
)
