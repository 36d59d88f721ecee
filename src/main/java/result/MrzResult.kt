/*
 * Immutable result that the per-format parsers produce; its four check flags combine into isValid,
 * which MrzParser uses to reject a parse when check verification is on.
 */
package result

import travel.mrz.DocumentType
import travel.mrz.MrzFormat
import travel.mrz.Sex

/** Fields read from the MRZ, and the results of the check digit checks. */
data class MrzResult(
    val format: MrzFormat,
    val documentType: DocumentType,
    val issuingCountry: String,
    val surname: String,
    val givenNames: String,
    val documentNumber: String,
    val nationality: String,
    val birthDate: String,
    val sex: Sex,
    val expiryDate: String,
    val optionalData: String,
    val optionalData2: String,
    val dataToHash: String,
    val rawText: String,
    val documentNumberOk: Boolean,
    val birthDateOk: Boolean,
    val expiryDateOk: Boolean,
    val compositeOk: Boolean
) {
    /**
     * Any single failed check, the composite one included, makes the whole result invalid.
     */
    val isValid: Boolean
        get() = documentNumberOk && birthDateOk && expiryDateOk && compositeOk
}
