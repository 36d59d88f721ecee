package travel.mrz

import date.normalizeSpaces

/** Вычисляет [DocumentType] по строке MRZ (document code). */
fun parseDocumentType(mrz: String): DocumentType =
    when (mrz.normalizeSpaces()) {
        "ME", "TD" -> DocumentType.Migrant
        "IP" -> DocumentType.Passport
        "AC" -> DocumentType.CrewMember
        else -> when (mrz[0]) {
            'T', 'P' -> DocumentType.Passport
            'A' -> DocumentType.TypeA
            'C' -> DocumentType.TypeC
            'V' -> DocumentType.TypeV
            'I' -> DocumentType.TypeI
            'R' -> DocumentType.Migrant
            else -> throw MrzParseException()
        }
    }
