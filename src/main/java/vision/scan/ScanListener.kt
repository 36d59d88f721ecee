package vision.scan

/** Получает распознанное значение документа: исходный текст и нормализованное значение. */
interface ScanListener {
    fun onNumberCaptured(rawData: String, normalizedData: String)
}
