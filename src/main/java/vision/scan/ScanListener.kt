package vision.scan

/** Receives a recognized document value: the source text and the normalized value. */
interface ScanListener {
    fun onNumberCaptured(rawData: String, normalizedData: String)
}
