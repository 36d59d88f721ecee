/*
 * Collects raw MRZ fields that a format parser assigns one at a time; build() then verifies the
 * check digits, tidies and reformats the fields, and packs them into an MrzResult. format and
 * documentType must be set before build(), and every other field defaults to empty or zero. Dates
 * and numbers stay raw so that the weighted check runs over exactly the characters read from the
 * line.
 */
package record

import java.text.SimpleDateFormat
import java.util.Locale
import date.DateFormats
import date.normalizeSpaces
import result.MrzResult
import parsing.ParseOptions
import travel.mrz.DocumentType
import travel.mrz.MrzFormat
import travel.mrz.MrzParseException
import travel.mrz.Sex

internal class MrzRecord(opt: ParseOptions) {
    var format: MrzFormat? = null
    var documentType: DocumentType? = null
    var issuingCountry: String = ""
    var surname: String = ""
    var givenNames: String = ""
    var documentNumber: String = ""
    var documentNumberCheckDigit: Int = 0
    var nationality: String = ""
    var birthDate: String = ""
    var birthDateCheckDigit: Int = 0
    var sex: Sex = Sex.Unknown
    var expiryDate: String = ""
    var expiryDateCheckDigit: Int = 0
    var optionalData: String = ""
    var optionalData2: String = ""
    var extraData: String = ""
    var compositeCheckDigit: Int = 0
    var rawText: String = ""

    /** Контрольная цифра MRZ: веса 7, 3, 1, сумма по модулю 10. */
    private fun String.verifyCheckDigit(checkDigit: Int): Boolean {
        // Example: "520727" with weights 7,3,1,7,3,1 sums to 35+6+0+49+6+7 = 103, so its check
        // digit is 3; letters A–Z count as 10–35, and '<' or any other character counts as 0.
        val weight = intArrayOf(7, 3, 1)
        var calc = 0
        for ((index, char) in toCharArray().withIndex()) {
            val value = when (char) {
                in 'A'..'Z' -> 10 + (char - 'A')
                in '0'..'9' -> char - '0'
                else -> 0
            }
            calc += weight[index % 3] * value
        }
        return checkDigit == calc % 10
    }

    fun build(): MrzResult {
        // Throws MrzParseException when a parser never set format or documentType.
        val fmt = format ?: throw MrzParseException()
        val docType = documentType ?: throw MrzParseException()

        val issuer = issuingCountry.normalizeSpaces()

        val docNumber = documentNumber.normalizeSpaces()
        // The check runs on the raw number, before spacing is tidied, so it sees the same
        // characters the digit was computed from.
        val docNumberOk = documentNumber.verifyCheckDigit(documentNumberCheckDigit)

        val nat = nationality.normalizeSpaces()

        // при ошибке разбора остаётся исходная строка
        val birthDateStr = try {
            // Birth and expiry dates use different DateFormats parsers but share the dd.MM.yyyy
            // output, and any parse error keeps the raw text.
            SimpleDateFormat("dd.MM.yyyy", Locale.US)
                .format(DateFormats.twoDigitYearFormat.parse(birthDate)!!)
        } catch (e: Throwable) {
            birthDate
        }
        val birthDateOk = birthDate.verifyCheckDigit(birthDateCheckDigit)

        val expiryDateStr = try {
            SimpleDateFormat("dd.MM.yyyy", Locale.US)
                .format(DateFormats.plainFormat.parse(expiryDate)!!)
        } catch (e: Throwable) {
            expiryDate
        }
        val expiryDateOk = expiryDate.verifyCheckDigit(expiryDateCheckDigit)

        val optData = optionalData.normalizeSpaces()
        val optData2 = optionalData2.normalizeSpaces()
        // If a parser never sets extraData, the empty string sums to 0 and matches the default
        // digit 0, so compositeOk comes out true.
        val compositeOk = extraData.verifyCheckDigit(compositeCheckDigit)

        // Built from the raw fields, and a check position that parseIntField could not read as a
        // number appears here as 0.
        val dataToHash = buildString {
            append(documentNumber)
            append(documentNumberCheckDigit)
            append(birthDate)
            append(birthDateCheckDigit)
            append(expiryDate)
            append(expiryDateCheckDigit)
        }

        return MrzResult(
            format = fmt,
            documentType = docType,
            issuingCountry = issuer,
            surname = surname,
            givenNames = givenNames,
            documentNumber = docNumber,
            nationality = nat,
            birthDate = birthDateStr,
            sex = sex,
            expiryDate = expiryDateStr,
            optionalData = optData,
            optionalData2 = optData2,
            dataToHash = dataToHash,
            rawText = rawText,
            documentNumberOk = docNumberOk,
            birthDateOk = birthDateOk,
            expiryDateOk = expiryDateOk,
            compositeOk = compositeOk
        )
    }
}
