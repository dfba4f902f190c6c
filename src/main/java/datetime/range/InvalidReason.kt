/*
 * Fifteen constants in alphabetical order, each naming one kind of rejected input: mismatched
 * passwords or PINs, out-of-range dates and amounts, or malformed emails, IBANs, phone numbers and
 * document numbers.
 */
package datetime.range

/**
 * Why an input failed validation; each reason maps to one message shown to the user.
 */
enum class InvalidReason {
    AppLockPinDoNotMatch,
    BirthdateRange,
    EmailFormat,
    FieldRequired,
    IbanFormat,
    IdDocumentExpiryRange,
    IdDocumentNumberFormat,
    MonthlyTotalExpenseExceedsIncome,
    MonthlyTotalExpenseExceedsMaximum,
    MonthlyTotalIncomeBelowMinDigits,
    MonthlyTotalIncomeExceedsMaximum,
    PasswordDoNotMatch,
    PasswordFormat,
    PasswordLength,
    PhoneNumber,
}
