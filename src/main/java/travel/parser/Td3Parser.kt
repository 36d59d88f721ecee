/*
 * Reads each TD3 field from fixed character ranges of the two lines into an MrzRecord configured
 * with the options, and returns what that record builds.
 */
package travel.parser

import date.parseIntField
import date.splitNamePair
import result.MrzResult
import parsing.MrzParser
import parsing.ParseOptions
import record.MrzRecord
import travel.mrz.MrzFormat
import travel.mrz.Sex
import travel.mrz.parseDocumentType

/**
 * Парсер паспортов ICAO типа TD3 — две строки по 44 символа
 */
internal class Td3Parser : MrzParser {
    companion object {
        // Строка 1
        private val TYPE_RANGE = 0..1
        private val ISSUER_RANGE = 2..4
        private val NAME_RANGE = 5..43

        // Строка 2
        private val DOC_NUMBER_RANGE = 0..8
        /**
         * Each check digit directly follows its field: 9 after the number at 0..8, 19 after the
         * birth date, 27 after the expiry date.
         */
        private val DOC_CHECK_RANGE = 9..9
        private val NATIONALITY_RANGE = 10..12

        private val BIRTH_DATE_RANGE = 13..18
        private val BIRTH_CHECK_RANGE = 19..19

        private val EXPIRY_DATE_RANGE = 21..26
        private val EXPIRY_CHECK_RANGE = 27..27

        /**
         * Position 42 holds the optional data's check digit; it is read only as part of the
         * composite string.
         */
        private val OPTIONAL_RANGE = 28..41

        private val COMPOSITE_CHECK_RANGE = 43..43

        // Композитная проверка: номер + check, дата рождения + check, дата истечения + check +
        // личный номер + его check
        private val COMPOSITE_FIELDS = listOf(
            1 to (0..9),
            1 to (13..19),
            1 to (21..42)
        )
    }

    override fun parse(lines: List<String>, opt: ParseOptions): MrzResult {
        val line1 = lines[0]
        val line2 = lines[1]

        val record = MrzRecord(opt).apply {
            format = MrzFormat.TD3

            documentType = parseDocumentType(line1.substring(TYPE_RANGE))
            issuingCountry = line1.substring(ISSUER_RANGE)

            documentNumber = line2.substring(DOC_NUMBER_RANGE)
            documentNumberCheckDigit = parseIntField(line2, DOC_CHECK_RANGE)
            optionalData = line2.substring(OPTIONAL_RANGE)

            birthDate = line2.substring(BIRTH_DATE_RANGE)
            birthDateCheckDigit = parseIntField(line2, BIRTH_CHECK_RANGE)

            // Position 20 has no named range; '<' and any letter other than M or F give Unknown.
            sex = when (line2[20]) {
                'M' -> Sex.Male
                'F' -> Sex.Female
                else -> Sex.Unknown
            }

            expiryDate = line2.substring(EXPIRY_DATE_RANGE)
            expiryDateCheckDigit = parseIntField(line2, EXPIRY_CHECK_RANGE)

            nationality = line2.substring(NATIONALITY_RANGE)

            extraData = COMPOSITE_FIELDS.joinToString("") { (row, window) -> lines[row].substring(window) }
            compositeCheckDigit = parseIntField(line2, COMPOSITE_CHECK_RANGE)

            // Destructured as surname first, then given names.
            val (family, given) = splitNamePair(line1, NAME_RANGE)
            surname = family
            givenNames = given

            // Lines are rejoined with newlines, whatever separator the input text used.
            rawText = lines.joinToString("\n")
        }

        return record.build()
    }
}
