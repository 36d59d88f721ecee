package parsing

/** Настройки разбора: при [verifyCheckDigits] неверная контрольная цифра считается ошибкой. */
data class ParseOptions(val verifyCheckDigits: Boolean = true)
