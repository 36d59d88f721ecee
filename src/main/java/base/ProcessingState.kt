package base

/** Снимок отправлен, ответа ещё нет. */
object ProcessingState : BaseComponent()
