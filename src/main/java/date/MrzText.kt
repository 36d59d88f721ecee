/*
 * Text helpers that cut fields out of fixed-width MRZ lines by character range and tidy each one
 * with normalizeSpaces.
 */
package date

/** Пробелы и заполнители «<». */
private val WHITESPACE = Regex("[\\s<]+")

/** Заменяет совпадения [WHITESPACE] одним пробелом и обрезает края. */
internal fun String.normalizeSpaces(): String = WHITESPACE.replace(this, " ").trim()

/** Возвращает целое число по диапазону внутри [line]; при отсутствии числа — 0. */
internal fun parseIntField(line: String, range: IntRange): Int =
    line.substring(range).normalizeSpaces().toIntOrNull() ?: 0

/** Разделяет подстроку [range] по «<<» на пару (фамилия, имя). */
internal fun splitNamePair(line: String, range: IntRange): Pair<String, String> {
    // Pieces past the second are dropped and a missing piece becomes empty, so "DOE<<JANE" gives
    // ("DOE", "JANE").
    val parts = line.substring(range).split("<<")
    return parts.getOrElse(0) { "" }.normalizeSpaces() to parts.getOrElse(1) { "" }.normalizeSpaces()
}
