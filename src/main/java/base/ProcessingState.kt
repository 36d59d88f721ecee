package base

/** The photo is sent and no answer has come yet. */
object ProcessingState : BaseComponent()
