package viewmodel

/** Форма входа ждёт ввода. */
class InitialState
