/*
 * Declares MyIdScreenOrientation, an enum with three constants: FULL, PORTRAIT and LANDSCAPE.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdScreenOrientation { FULL, PORTRAIT, LANDSCAPE }
