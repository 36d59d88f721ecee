package model

/** Итог идентификации: пояснение сервера и оценка сходства. */
data class ComparisonResult(
    val text: String? = null,
    val score: Double? = null
)
