package uz.myid.android.sdk.data.request

/** Identification request: the client's credentials, the entered data and the photo (data URI). */
data class JobRequest(
    val clientId: String,
    val clientHash: String,
    val clientHashId: String,
    val passportData: String,
    val birthDate: String,
    val isResident: Boolean,
    val photo: String
)
