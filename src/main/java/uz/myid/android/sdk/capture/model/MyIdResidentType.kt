/*
 * passportError treats NON_RESIDENT, or USER_DEFINED with nonResidentSelected, as non-resident.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdResidentType { RESIDENT, NON_RESIDENT, USER_DEFINED }
