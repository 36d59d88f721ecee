/*
 * Splits the count by 3600 and 60: for example, 3725 gives "1:02:05" and 125 gives "2:05".
 */
package util

/** Seconds as "m:ss" or "h:mm:ss". */
object TimeFormatter {
    @JvmStatic
    fun format(seconds: Long): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
    }
}
