package travel.mrz

/** Тип документа по коду в начале MRZ. */
enum class DocumentType {
    Passport,
    TypeA,
    TypeC,
    TypeI,
    TypeV,
    Migrant,
    CrewMember
}
