/*
 * Checks the app.validation validators and the rule set from the validation package. The
 * validators return ValidationResult.Valid wrapping the input, or Invalid carrying the input and
 * an InvalidReason. The rule set's Validator is imported as Rule so that it does not clash with
 * this package's Validator. The date validators take a DayRange, so their bounds follow its time
 * zone and its day starts and ends.
 */
package app.validation

import daterange.DayRange
import datetime.range.InvalidReason
import datetime.range.ValidationResult
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import validation.findFailures
import validation.passesAll
import validation.Validator as Rule

class ValidatorsTest {

    /**
     * Each validator gets one passing and one failing value, and the failing one must report
     * exactly the given reason.
     */
    private fun <T> check(validator: Validator<T>, valid: T, invalid: T, reason: InvalidReason) {
        assertEquals(ValidationResult.Valid(valid), validator.validate(valid))
        assertEquals(ValidationResult.Invalid(invalid, reason), validator.validate(invalid))
    }

    @Test
    fun formatValidators() {
        check(CodeValidator(), "AB12", "ab12", InvalidReason.FieldRequired)
        check(IbanValidator(), "AZ21NABZ00000000137010001944", "AZ21NABZ", InvalidReason.IbanFormat)
        // The two inputs differ only in the capital letter, so the format rule depends on it.
        check(PasswordValidator(), "Secret12", "secret12", InvalidReason.PasswordFormat)
        // Same validator, other reason: the three-character input is rejected for its length.
        check(PasswordValidator(), "Secret12", "Ab1", InvalidReason.PasswordLength)
        // The local number passes; the same number with its +994 country prefix is rejected.
        check(PhoneValidator(), "501234567", "+994501234567", InvalidReason.PhoneNumber)
        check(EmailValidator(), "agent@example.az", "agent@example", InvalidReason.EmailFormat)
        check(YearValidator(), "1990", "19a0", InvalidReason.FieldRequired)
        check(MonthlyIncomeValidator(), 1500, 12, InvalidReason.MonthlyTotalIncomeBelowMinDigits)
        // A missing income is FieldRequired, not the minimum-digits reason that 12 gets.
        check(MonthlyIncomeValidator(), 1500, null, InvalidReason.FieldRequired)
        check(
            PinConfirmValidator(),
            PinConfirmValidator.AppLockPinEntry("1234", "1234"),
            PinConfirmValidator.AppLockPinEntry("1234", "4321"),
            InvalidReason.AppLockPinDoNotMatch,
        )
    }

    @Test
    fun dateValidatorsUseTheDayRange() {
        // UTC keeps the day boundaries independent of the machine's time zone.
        val days = DayRange(TimeZone.UTC)
        val today = days.currentLocalDateTime()
        // Thirty years back is accepted, while ten years back is out of range.
        check(
            BirthdateValidator(days),
            days.startOfDayMillis(today.minus(30, DateTimeUnit.YEAR)),
            days.startOfDayMillis(today.minus(10, DateTimeUnit.YEAR)),
            InvalidReason.BirthdateRange,
        )
        // The end of the day a year ahead is valid; one millisecond before today starts, which is
        // the last moment of yesterday, already counts as expired.
        check(
            IdExpiryValidator(days),
            days.endOfDayMillis(today.plus(1, DateTimeUnit.YEAR)),
            days.startOfDayMillis(today) - 1,
            InvalidReason.IdDocumentExpiryRange,
        )
    }

    @Test
    fun ruleSetReportsTheFailingRules() {
        val notBlank = Rule.NotBlankValidator("required")
        val rules = setOf<Rule>(notBlank, Rule.MinLengthValidator(2, "short"), Rule.MaxLengthValidator(4, "long"))
        // "abc" is not blank and has length 3, inside the 2 to 4 bounds.
        assertTrue("abc".passesAll(rules))
        // " " fails NotBlank and MinLength(2) with its length of 1 but passes MaxLength(4); setOf
        // keeps insertion order, so the failures come back as required, then short.
        assertEquals(listOf("required", "short"), rules.findFailures(" ").map { it.errorMessage })

        assertTrue(Rule.EmailValidator("email").isValid("agent@example.az"))
        assertFalse(Rule.EmailValidator("email").isValid("agent@"))
        // 378282246310005 passes the Luhn check; changing its last digit breaks it.
        assertTrue(Rule.CardNumberValidator("card").isValid("378282246310005"))
        assertFalse(Rule.CardNumberValidator("card").isValid("378282246310006"))
        // A year inside other text is accepted, while 19191231, a run of eight digits, is
        // rejected.
        assertTrue(Rule.YearValidator("year").isValid("born 1999-12-31"))
        assertFalse(Rule.YearValidator("year").isValid("19191231"))
    }
}
