/*
 * Tests the MRZ parser on sample zones of each ICAO 9303 format. Most calls go through
 * TextParser's listener; one calls MrzParser directly with check-digit checks turned off. Every
 * sample carries the same holder, so check compares the holder fields once and each case varies
 * only format, document type and number. Failure is expected for a changed check digit, a cut-off
 * zone, empty text and an unknown document code.
 */
package parsing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import result.MrzResult
import travel.mrz.DocumentType
import travel.mrz.MrzFormat
import travel.mrz.Sex

/** Образцы зон ICAO 9303, разбираемые так, как их передают в TextParser сканеры. */
class MrzParserTest {
    /**
     * This relies on TextParser calling one of the listener methods before parse returns. If
     * neither has run, outcome!! throws, so a parser that reports later fails every test here.
     */
    private fun parse(text: String): Result<MrzResult> {
        var outcome: Result<MrzResult>? = null
        TextParser().parse(text, object : TextParser.Listener {
            override fun onSuccess(result: MrzResult) { outcome = Result.success(result) }
            override fun onFailure(e: Throwable) { outcome = Result.failure(e) }
        })
        return outcome!!
    }

    private fun check(text: String, format: MrzFormat, type: DocumentType, number: String) {
        val r = parse(text).getOrThrow()
        assertEquals(format, r.format)
        assertEquals(type, r.documentType)
        assertEquals(number, r.documentNumber)
        assertEquals("ERIKSSON", r.surname)
        assertEquals("ANNA MARIA", r.givenNames)
        assertEquals("UTO", r.issuingCountry)
        assertEquals(Sex.Female, r.sex)
        assertTrue(r.isValid)
    }

    @Test
    fun parsesEveryFormat() {
        // The TD3 zone is passed as one 88-character string with no line break, and it is still
        // expected to parse.
        check("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<" + "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
            MrzFormat.TD3, DocumentType.Passport, "L898902C3")
        check("I<UTOD231458907<<<<<<<<<<<<<<<\n7408122F1204159UTO<<<<<<<<<<<6\nERIKSSON<<ANNA<MARIA<<<<<<<<<<",
            MrzFormat.TD1, DocumentType.TypeI, "D23145890")
        check("I<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<\nD231458907UTO7408122F1204159<<<<<<<6",
            MrzFormat.TD2, DocumentType.TypeI, "D23145890")
        // The two visa samples differ here only in line length: 44 characters for MRVA and 36 for
        // MRVB.
        check("V<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL8988901C4XXX4009078F96121096ZE184226B<<<<<<",
            MrzFormat.MRVA, DocumentType.TypeV, "L8988901C")
        check("V<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<\nL8988901C4XXX4009078F9612109<<<<<<<<",
            MrzFormat.MRVB, DocumentType.TypeV, "L8988901C")
    }

    @Test
    fun readsDatesAndNationality() {
        val r = parse("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10").getOrThrow()
        // Dates come back as dd.MM.yyyy. For example, 740812 becomes 12.08.1974 and 120415 becomes
        // 15.04.2012.
        assertEquals("12.08.1974", r.birthDate)
        assertEquals("15.04.2012", r.expiryDate)
        assertEquals("UTO", r.nationality)
        assertEquals("ZE184226B", r.optionalData)
    }

    @Test
    fun refusesWrongCheckDigitAndMalformedText() {
        // Контрольная цифра даты рождения 2 заменена на 3.
        assertTrue(parse("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408123F1204159ZE184226B<<<<<10").isFailure)
        // With verifyCheckDigits off, the same zone still yields a result, and birthDateOk records
        // that the birth date's check digit does not match.
        assertFalse(MrzParser.parse("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408123F1204159ZE184226B<<<<<10",
            ParseOptions(verifyCheckDigits = false)).birthDateOk)
        // A cut-off single line and empty text must both reach onFailure. An exception thrown out
        // of parse would fail the test instead.
        assertTrue(parse("P<UTOERIKSSON<<ANNA").isFailure)
        assertTrue(parse("").isFailure)
        // Неизвестный код документа.
        assertTrue(parse("X<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<\nD231458907UTO7408122F1204159<<<<<<<6").isFailure)
    }
}
