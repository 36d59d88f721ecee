/*
 * Declares MyIdEntryType, an enum whose single constant is AUTH.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdEntryType { AUTH }
