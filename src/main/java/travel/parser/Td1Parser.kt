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
 * Парсер карт ICAO типа ID-1 — три строки по 30 символов
 */
internal class Td1Parser : MrzParser {
    companion object {
        private val TYPE_RANGE = 0..1
        private val ISSUER_RANGE = 2..4

        private val DOC_NUMBER_RANGE = 5..13
        private val DOC_CHECK_RANGE = 14..14
        private val OPTIONAL_RANGE = 15..29

        private val BIRTH_DATE_RANGE = 0..5
        private val BIRTH_CHECK_RANGE = 6..6

        private val EXPIRY_DATE_RANGE = 8..13
        private val EXPIRY_CHECK_RANGE = 14..14

        private val NATIONALITY_RANGE = 15..17

        private val OPTIONAL2_RANGE = 18..28

        private val COMPOSITE_CHECK_RANGE = 29..29

        /**
         * Pairs of line index and range, concatenated in order; for example, index 0 columns 5..29
         * supply the number, its check digit and the optional data.
         */
        private val COMPOSITE_FIELDS = listOf(
            0 to (5..29),  // doc number + check + optional
            1 to (0..6),   // birth date + check
            1 to (8..14),  // expiry date + check
            1 to (18..28)  // optional2
        )
    }

    /**
     * Needs at least three lines, where the first two must be at least 30 characters long and the
     * third may be any length.
     */
    override fun parse(lines: List<String>, opt: ParseOptions): MrzResult {
        val line1 = lines[0]
        val line2 = lines[1]
        val line3 = lines[2]

        val builder = MrzRecord(opt).apply {
            format = MrzFormat.TD1

            documentType = parseDocumentType(line1.substring(TYPE_RANGE))
            issuingCountry = line1.substring(ISSUER_RANGE)

            documentNumber = line1.substring(DOC_NUMBER_RANGE)
            documentNumberCheckDigit = parseIntField(line1, DOC_CHECK_RANGE)

            optionalData = line1.substring(OPTIONAL_RANGE)

            birthDate = line2.substring(BIRTH_DATE_RANGE)
            birthDateCheckDigit = parseIntField(line2, BIRTH_CHECK_RANGE)

            sex = when (line2[7]) {
                'M' -> Sex.Male
                'F' -> Sex.Female
                else -> Sex.Unknown
            }

            expiryDate = line2.substring(EXPIRY_DATE_RANGE)
            expiryDateCheckDigit = parseIntField(line2, EXPIRY_CHECK_RANGE)

            nationality = line2.substring(NATIONALITY_RANGE)

            optionalData2 = line2.substring(OPTIONAL2_RANGE)

            // Композитная проверка: номер документа + check + optional + дата рождения + check + дата истечения + check + optional2
            extraData = COMPOSITE_FIELDS.joinToString("") { (lineIdx, range) ->
                lines[lineIdx].substring(range)
            }
            compositeCheckDigit = parseIntField(line2, COMPOSITE_CHECK_RANGE)

            // The whole third line is the name, so an empty third line gives an empty surname and
            // empty given names.
            val (family, given) = splitNamePair(line3, 0 until line3.length)
            surname = family
            givenNames = given

            rawText = lines.joinToString("\n")
        }

        return builder.build()
    }
}
