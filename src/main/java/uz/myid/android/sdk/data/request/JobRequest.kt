package uz.myid.android.sdk.data.request

/** Заявка на идентификацию: учётные данные клиента, введённые данные и снимок (data URI). */
data class JobRequest(
    val clientId: String,
    val clientHash: String,
    val clientHashId: String,
    val passportData: String,
    val birthDate: String,
    val isResident: Boolean,
    val photo: String
)
