/*
 * Declares MyIdCameraShape; FaceGraphicView makes the ELLIPSE frame a third taller.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdCameraShape { CIRCLE, ELLIPSE }
