package travel.mrz

/** Текст не удалось разобрать как MRZ. */
class MrzParseException(message: String = "Invalid MRZ") : Exception(message)
