/*
 * Declares MyIdImageFormat, an enum with two constants, PNG and JPEG.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdImageFormat { PNG, JPEG }
