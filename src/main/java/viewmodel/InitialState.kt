package viewmodel

/** The sign-in form waits for input. */
class InitialState
