package timer

/** A 14-digit PIN in the groups "G DDMMYY RRR NNN C". */
object CodeFormatter {
    private val PIN = Regex("\\d{14}")

    @JvmStatic
    fun isFormattable(value: String) = PIN.matches(value)

    @JvmStatic
    fun format(value: String) = listOf(value.substring(0, 1), value.substring(1, 7), value.substring(7, 10), value.substring(10, 13), value.substring(13))
        .joinToString(" ")
}
