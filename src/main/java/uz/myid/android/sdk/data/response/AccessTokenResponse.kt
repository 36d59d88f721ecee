package uz.myid.android.sdk.data.response

/** Answer to a token request: the token and comparison score, or a refusal's code and reason. */
data class AccessTokenResponse(
    val accessToken: String? = null,
    val tokenType: String? = null,
    val comparison: Double? = null,
    val resultCode: Int? = null,
    val resultNote: String? = null
)
