package travel.mrz

/** Форматы машиночитаемой зоны ICAO: длина строки и число строк. */
enum class MrzFormat(val lineLength: Int, val lineCount: Int) {
    TD1(30, 3),
    TD2(36, 2),
    TD3(44, 2),
    MRVA(44, 2),
    MRVB(36, 2)
}
