/*
 * Declares MyIdCameraSelector, an enum with two constants, FRONT and BACK.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdCameraSelector { FRONT, BACK }
