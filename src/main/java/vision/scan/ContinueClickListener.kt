package vision.scan

/** Получатель решений наложения лица: подсказка, снимок, скрытие отметки. */
interface ContinueClickListener {
    fun onCapture()
    fun onMessage(message: String, status: Int)
    fun hideCheck()
}
