/*
 * Reads a two-line MRV-B visa MRZ of 36 characters per line into an MrzRecord, using the same
 * line-2 positions as MRV-A, with the optional data and name ending at index 35. The name is split
 * inline by the same rule as splitNamePair: the piece before the first "<<" is the surname and the
 * next piece is the given names. No composite data is set.
 */
package travel.parser

import date.normalizeSpaces
import date.parseIntField
import result.MrzResult
import parsing.MrzParser
import parsing.ParseOptions
import record.MrzRecord
import travel.mrz.MrzFormat
import travel.mrz.Sex
import travel.mrz.parseDocumentType

/**
 * Парсер визы ICAO типа MRV-B — две строки по 36 символов
 */
internal class MrvBParser : MrzParser {
    companion object {
        // Строка 1
        private val TYPE_RANGE = 0..1
        private val ISSUER_RANGE = 2..4

        // Строка 2
        private val DOC_NUMBER_RANGE = 0..8
        private val DOC_CHECK_RANGE = 9..9
        private val OPTIONAL_RANGE = 28..35

        private val BIRTH_DATE_RANGE = 13..18
        private val BIRTH_CHECK_RANGE = 19..19

        private val EXPIRY_DATE_RANGE = 21..26
        private val EXPIRY_CHECK_RANGE = 27..27

        private val NATIONALITY_RANGE = 10..12

        // Строка 1
        private val NAME_RANGE = 5..35
    }

    /**
     * Expects at least two lines of at least 36 characters, and shorter lines throw from
     * substring.
     */
    override fun parse(lines: List<String>, opt: ParseOptions): MrzResult {
        val line1 = lines[0]
        val line2 = lines[1]

        val builder = MrzRecord(opt).apply {
            format = MrzFormat.MRVB

            documentType = parseDocumentType(line1.substring(TYPE_RANGE))
            issuingCountry = line1.substring(ISSUER_RANGE)

            documentNumber = line2.substring(DOC_NUMBER_RANGE)
            documentNumberCheckDigit = parseIntField(line2, DOC_CHECK_RANGE)

            optionalData = line2.substring(OPTIONAL_RANGE)

            birthDate = line2.substring(BIRTH_DATE_RANGE)
            birthDateCheckDigit = parseIntField(line2, BIRTH_CHECK_RANGE)

            // Any character at index 20 other than M or F gives Sex.Unknown.
            sex = when (line2[20]) {
                'M' -> Sex.Male
                'F' -> Sex.Female
                else -> Sex.Unknown
            }

            expiryDate = line2.substring(EXPIRY_DATE_RANGE)
            expiryDateCheckDigit = parseIntField(line2, EXPIRY_CHECK_RANGE)

            nationality = line2.substring(NATIONALITY_RANGE)

            // Pieces after the second are dropped, and without "<<" the given names come back
            // empty.
            val nameRaw = line1.substring(NAME_RANGE).split("<<")
            surname = nameRaw.getOrElse(0) { "" }.normalizeSpaces()
            givenNames = nameRaw.getOrElse(1) { "" }.normalizeSpaces()

            // rawText keeps every input line joined with newlines, including any lines past the
            // second.
            rawText = lines.joinToString("\n")
        }

        return builder.build()
    }
}
