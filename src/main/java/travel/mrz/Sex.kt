/*
 * Holder's sex from the MRZ; any other character gives Unknown.
 */
package travel.mrz

enum class Sex {
    Male,
    Female,
    Unknown
}
