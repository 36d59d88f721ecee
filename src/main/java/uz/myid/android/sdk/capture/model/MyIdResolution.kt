package uz.myid.android.sdk.capture.model

/** Наибольшая сторона снимка в пикселях. */
enum class MyIdResolution(val size: Int) { RESOLUTION_480(480) }
