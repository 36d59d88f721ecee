package timer

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Проверки ПИНФЛ в виде, который даёт [CodeFormatter]. */
object CodeValidator {
    private val FORMATTED = Regex("[1-6] \\d{6} \\d{3} \\d{3} \\d")

    /** Контрольная цифра: веса 7, 3, 1 по первым 13 цифрам, сумма по модулю 10. */
    @JvmStatic
    fun isValid(formatted: String): Boolean {
        val digits = formatted.filter { it.isDigit() }.map { it - '0' }
        if (digits.size != 14) return false
        val weights = intArrayOf(7, 3, 1)
        return digits.take(13).withIndex().sumOf { (i, d) -> weights[i % 3] * d } % 10 == digits[13]
    }

    /** Первая цифра 1–6 (век и пол) и группы на своих местах. */
    @JvmStatic
    fun isWellFormed(formatted: String) = FORMATTED.matches(formatted)

    /** Дата рождения «дд.ММ.гггг» из ПИНФЛ; пустая строка, если даты такой нет. */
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
