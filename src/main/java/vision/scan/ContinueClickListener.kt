package vision.scan

/** Receiver of the face overlay's decisions: a hint, a capture, hiding the mark. */
interface ContinueClickListener {
    fun onCapture()
    fun onMessage(message: String, status: Int)
    fun hideCheck()
}
