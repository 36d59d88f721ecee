package timer

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Checks of a PIN in the form that [CodeFormatter] gives. */
object CodeValidator {
    private val FORMATTED = Regex("[1-6] \\d{6} \\d{3} \\d{3} \\d")

    /** Check digit: weights 7, 3, 1 over the first 13 digits, sum modulo 10. */
    @JvmStatic
    fun isValid(formatted: String): Boolean {
        val digits = formatted.filter { it.isDigit() }.map { it - '0' }
        if (digits.size != 14) return false
        val weights = intArrayOf(7, 3, 1)
        return digits.take(13).withIndex().sumOf { (i, d) -> weights[i % 3] * d } % 10 == digits[13]
    }

    /** First digit 1–6 (century and sex) and the groups in their places. */
    @JvmStatic
    fun isWellFormed(formatted: String) = FORMATTED.matches(formatted)

    /** Date of birth "dd.MM.yyyy" from the PIN; an empty string if there is no such date. */
    @JvmStatic
    fun extract(formatted: String): String {
        if (!isWellFormed(formatted)) return ""
        val century = 1800 + (formatted[0] - '1') / 2 * 100
        val date = formatted.substring(2, 8)
        val parser = SimpleDateFormat("ddMMyyyy", Locale.US).apply { isLenient = false }
        return try {
            val parsed = parser.parse(date.substring(0, 4) + (century + date.substring(4).toInt()))!!
            SimpleDateFormat("dd.MM.yyyy", Locale.US).format(parsed)
        } catch (e: ParseException) {
            ""
        }
    }
}
