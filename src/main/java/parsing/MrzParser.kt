/*
 * Interface for per-format MRZ parsers; its companion picks the format from the text's shape,
 * hands the lines to the matching parser and rejects bad check digits when the options ask for it.
 */
package parsing

import result.MrzResult
import travel.mrz.MrzFormat
import travel.mrz.MrzParseException
import travel.parser.MrvAParser
import travel.parser.MrvBParser
import travel.parser.Td1Parser
import travel.parser.Td2Parser
import travel.parser.Td3Parser

/** Разбирает строки MRZ одного формата. */
internal interface MrzParser {
    fun parse(lines: List<String>, opt: ParseOptions): MrzResult

    companion object {
        /**
         * Определяет формат по числу и длине строк; текст без переводов строки (как его склеивает
         * сканер) делится на строки по общей длине: 90 — TD1, 88 — две по 44, 72 — две по 36.
         */
        fun parse(text: String, opt: ParseOptions = ParseOptions()): MrzResult {
            // Blank lines and surrounding spaces are dropped before any length is compared.
            var lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
            if (lines.size == 1) {
                // The first format in declaration order wins, so 88 matches TD3 and 72 matches
                // TD2; their visa twins cut into the same line lengths.
                val chunk = MrzFormat.values().firstOrNull { it.lineLength * it.lineCount == lines[0].length }
                    ?: throw MrzParseException("Unknown MRZ length ${lines[0].length}")
                lines = lines[0].chunked(chunk.lineLength)
            }
            val format = MrzFormat.values().firstOrNull { f ->
                lines.size == f.lineCount && lines.all { it.length == f.lineLength }
            } ?: throw MrzParseException("Unknown MRZ format")
            val parser = when (format) {
                MrzFormat.TD1 -> Td1Parser()
                // TD2 and MRVB share line sizes, as do TD3 and MRVA, so a leading 'V' picks the
                // visa parser.
                MrzFormat.TD2, MrzFormat.MRVB -> if (lines[0][0] == 'V') MrvBParser() else Td2Parser()
                MrzFormat.TD3, MrzFormat.MRVA -> if (lines[0][0] == 'V') MrvAParser() else Td3Parser()
            }
            val result = parser.parse(lines, opt)
            // With verification off, a result with failed checks is returned as it is.
            if (opt.verifyCheckDigits && !result.isValid) throw MrzParseException("Invalid check digit")
            return result
        }
    }
}
