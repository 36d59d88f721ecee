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
 * Парсер визы ICAO типа MRV-A — две строки по 44 символа
 */
internal class MrvAParser : MrzParser {
    companion object {
        private val TYPE_RANGE = 0..1
        private val ISSUER_RANGE = 2..4

        private val DOC_NUMBER_RANGE = 0..8
        private val DOC_CHECK_RANGE = 9..9
        private val OPTIONAL_RANGE = 28..43

        private val BIRTH_DATE_RANGE = 13..18
        private val BIRTH_CHECK_RANGE = 19..19

        private val EXPIRY_DATE_RANGE = 21..26
        private val EXPIRY_CHECK_RANGE = 27..27

        private val NATIONALITY_RANGE = 10..12

        private val NAME_RANGE = 5..43
    }

    /**
     * Expects at least two lines, each at least 44 characters long, because NAME_RANGE and
     * OPTIONAL_RANGE end at index 43; shorter input throws from substring.
     */
    override fun parse(lines: List<String>, opt: ParseOptions): MrzResult {
        val line1 = lines[0]
        val line2 = lines[1]

        val builder = MrzRecord(opt).apply {
            format = MrzFormat.MRVA

            // An unknown first letter in the two-character code makes parseDocumentType throw
            // MrzParseException.
            documentType = parseDocumentType(line1.substring(TYPE_RANGE))
            issuingCountry = line1.substring(ISSUER_RANGE)

            documentNumber = line2.substring(DOC_NUMBER_RANGE)
            documentNumberCheckDigit = parseIntField(line2, DOC_CHECK_RANGE)

            optionalData = line2.substring(OPTIONAL_RANGE)

            birthDate = line2.substring(BIRTH_DATE_RANGE)
            birthDateCheckDigit = parseIntField(line2, BIRTH_CHECK_RANGE)

            // Index 20 sits between the birth check digit and the expiry date; any character other
            // than M or F maps to Unknown.
            sex = when (line2[20]) {
                'M' -> Sex.Male
                'F' -> Sex.Female
                else -> Sex.Unknown
            }

            expiryDate = line2.substring(EXPIRY_DATE_RANGE)
            expiryDateCheckDigit = parseIntField(line2, EXPIRY_CHECK_RANGE)

            nationality = line2.substring(NATIONALITY_RANGE)

            val (family, given) = splitNamePair(line1, NAME_RANGE)
            surname = family
            givenNames = given

            rawText = lines.joinToString("\n")
        }

        return builder.build()
    }
}
