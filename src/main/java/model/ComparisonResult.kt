package model

/** Outcome of the identification: the server's explanation and the similarity score. */
data class ComparisonResult(
    val text: String? = null,
    val score: Double? = null
)
