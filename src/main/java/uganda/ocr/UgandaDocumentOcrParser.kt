/*
 * Extracts a full name, national ID and birth date from OCR text of an identity document and
 * returns them as JSON. resolve lowercases the input and parseDocument runs the three field
 * parsers, each taking the first regex match or an empty string, then cleans each value.
 */
package uganda.ocr

import app.text.TextRules
import app.date.DateFormatter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.privacy.SensitiveDataType

class UgandaDocumentOcrParser : TextRules {
    /**
     * Misread labels such as 5urname are accepted; this capture excludes spaces, so only the first
     * surname word is kept, while the given-name capture allows spaces up to the line end.
     */
    private val surnamePattern = Regex("(surname|5urname)\\s*\\n*([a-zA-Z01258]+)", RegexOption.IGNORE_CASE)
    private val givenNamePattern = Regex("(given name|g1ven name|gven name)\\s*\\n*([a-zA-Z01258 ]+)", RegexOption.IGNORE_CASE)
    private val birthDatePattern = Regex("(0[1-9]|[12][0-9]|3[01])\\.(0[1-9]|1[0-2])\\.(\\d{4})", RegexOption.IGNORE_CASE)
    /**
     * Matches 14 characters: a or c, m or f, two digits, then ten letters or digits.
     */
    private val nationalIdPattern = Regex("[ac][mf][0-9]{2}[a-z0-9]{10}", RegexOption.IGNORE_CASE)

    private fun parseDocument(text: String): UgandaDocumentOcrData {
        val fullName = parseFullName(text)
        val birthDate = parseBirthDate(text)
        val id = parseNationalId(text)

        return UgandaDocumentOcrData(
            fullName = toTitleCase(digitsToLetters(fullName)).trim(),
            birthDate = lettersToDigits(birthDate).trim(),
            nationalId = id.uppercase().trim()
        )
    }

    override fun getMatchers(): List<SensitiveDataType> {
        return listOf(
            SensitiveDataType.ID,
            SensitiveDataType.NONE
        )
    }

    override suspend fun resolve(input: String): String {
        val text = input.lowercase()
        val document = parseDocument(text)
        // Default Json skips properties equal to their defaults, so fields left empty are absent
        // from the output.
        return Json.encodeToString(document)
    }

    private fun parseBirthDate(text: String): String {
        val birthDate = birthDatePattern.find(text)
            ?.groupValues
            ?.first()
            ?.trim()
            .orEmpty()
        val removeDivider = birthDate.split(".")

        if (birthDate.isEmpty()) return ""
        if (removeDivider.size != 3) return ""
        // The regex guarantees four digits here, so toInt cannot throw; for example "07.03.1990"
        // splits into three parts and yields 1990.
        val birthYear = removeDivider.getOrElse(2) { "" }.toInt()
        // Only birth years before the current year are accepted
        val maxYear = DateFormatter.currentDate().year
        if (birthYear < maxYear) return reorderDate(birthDate)

        return ""
    }

    private fun parseFullName(text: String): String {
        val givenName = givenNamePattern.find(text)
            ?.groupValues
            ?.getOrElse(2) { "" }
            ?.trim()
            .orEmpty()
        val surname = surnamePattern.find(text)
            ?.groupValues
            ?.getOrElse(2) { "" }
            ?.trim()
            .orEmpty()
        return "$givenName $surname"
    }

    private fun parseNationalId(text: String): String {
        return nationalIdPattern.find(text)
            ?.groupValues
            ?.getOrElse(0) { "" }
            ?.trim()
            .orEmpty()
    }
}
