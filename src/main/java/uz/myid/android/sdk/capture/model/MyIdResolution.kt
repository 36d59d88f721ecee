package uz.myid.android.sdk.capture.model

/** The photo's longest side in pixels. */
enum class MyIdResolution(val size: Int) { RESOLUTION_480(480) }
