/*
 * Checks rules that pull sensitive values out of free text: the IMEI detector, the registry that
 * picks a rule set by sensitive-data type, and the Uganda ID-card OCR parser. The parser returns
 * its findings as JSON, which the tests decode into UgandaDocumentOcrData and compare whole.
 */
package app.text

import app.privacy.SensitiveDataType
import clipboard.ImeiDetector
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uganda.ocr.UgandaDocumentOcrData
import uganda.ocr.UgandaDocumentOcrParser
import java.time.Year

/**
 * Robolectric hosts these because the Uganda parser's clock looks up android.os.Build, which on this class path
 * only initialises inside the sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TextRulesTest {

    @Test
    fun imeiDetectorKeepsEachFifteenDigitNumberOnceInOrder() = runBlocking {
        // The same IMEI appears twice, next to a 16-digit serial and a 14-digit phone number.
        val text = """
            IMEI1: 35-209900-176148-1
            IMEI2 356938035643809
            again 356938035643809, serial 1234567890123456, phone 07012345678901
        """.trimIndent()

        // Hyphens stay as printed; a 16-digit serial and a 14-digit number are no IMEIs.
        assertEquals("35-209900-176148-1,356938035643809", ImeiDetector.resolve(text))
        // Text without a match gives an empty string, not null.
        assertEquals("", ImeiDetector.resolve("no numbers here"))
    }

    @Test
    fun registryPicksTheLastHandlerOfAMatcher() {
        // Both rule sets claim IMEI; only first claims NONE.
        val first = rules(SensitiveDataType.IMEI, SensitiveDataType.NONE)
        val second = rules(SensitiveDataType.IMEI)
        val registry = HandlerRegistry(listOf(first, second))

        // For IMEI the later rule set in the list wins.
        assertSame(second, registry.findHandler(SensitiveDataType.IMEI))
        assertSame(first, registry.findHandler(SensitiveDataType.NONE))
        // A type that no rule set lists gives null.
        assertNull(registry.findHandler(SensitiveDataType.ID))
    }

    @Test
    fun ugandaParserAcceptsMisreadLabelsAndDigitsInNames() = runBlocking {
        // Both labels have digits in place of letters, so do the names, and the NIN is lower-case.
        val json = UgandaDocumentOcrParser().resolve("5URNAME A8ALO\nG1VEN NAME J0HN\nDOB 31.12.1985 NIN cf1234567890ab")

        // The given name comes before the surname, letters are restored and case-normalised, the
        // NIN is upper-cased and the date becomes year, month and day without separators.
        assertEquals(
            UgandaDocumentOcrData(fullName = "John Abalo", nationalId = "CF1234567890AB", birthDate = "19851231"),
            Json.decodeFromString<UgandaDocumentOcrData>(json),
        )
    }

    @Test
    fun ugandaParserDropsBirthDatesFromThisYearOnAndImpossibleDays() = runBlocking {
        // Taking Year.now keeps the rejected year current, so the test does not go stale.
        val thisYear = Year.now().value
        // The first date falls in this year; the second has day 32.
        val json = UgandaDocumentOcrParser().resolve("born 01.01.$thisYear, issued 32.01.1990")

        // Both dates are dropped and nothing else is found, so every field keeps its default.
        assertEquals(UgandaDocumentOcrData(), Json.decodeFromString<UgandaDocumentOcrData>(json))
    }

    /**
     * A TextRules whose resolve echoes its input; only its matchers matter to the registry.
     */
    private fun rules(vararg matchers: SensitiveDataType) = object : TextRules {
        override fun getMatchers() = matchers.toList()
        override suspend fun resolve(text: String) = text
    }
}
