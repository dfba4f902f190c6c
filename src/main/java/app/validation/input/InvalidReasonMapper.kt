/*
 * Translates each validation failure reason into the error message resource that is shown for it.
 * The conversion is a member extension, so it can be called only while an InvalidReasonMapper
 * instance is in scope, for example inside with(mapper) { reason.toReasonResource() }.
 */
package app.validation.input

import app.ui.support.StringScope as Messages
import app.ui.support.errorAppLockPinDoNotMatch
import app.ui.support.errorBirthdateRange
import app.ui.support.errorEmailFormat
import app.ui.support.errorFieldRequired
import app.ui.support.errorIbanFormat
import app.ui.support.errorIdDocumentExpiryRange
import app.ui.support.errorIdDocumentNumberFormat
import app.ui.support.errorMonthlyTotalExpenseExceedsIncome
import app.ui.support.errorMonthlyTotalExpenseExceedsMaximum
import app.ui.support.errorMonthlyTotalIncomeExceedsMaximum
import app.ui.support.errorMonthlyTotalIncomeMinDigits
import app.ui.support.errorPasswordDoNotMatch
import app.ui.support.errorPasswordFormat
import app.ui.support.errorPasswordLength
import app.ui.support.errorPhoneNumber
import datetime.range.InvalidReason
import org.jetbrains.compose.resources.StringResource

class InvalidReasonMapper {
    /**
     * The when is an expression with no else branch, so it compiles only while every InvalidReason
     * value has a branch; a new reason needs a message added here.
     */
    fun InvalidReason.toReasonResource(): StringResource =
        when (this) {
            InvalidReason.AppLockPinDoNotMatch -> Messages.errorAppLockPinDoNotMatch
            InvalidReason.BirthdateRange -> Messages.errorBirthdateRange
            InvalidReason.EmailFormat -> Messages.errorEmailFormat
            InvalidReason.FieldRequired -> Messages.errorFieldRequired
            InvalidReason.IbanFormat -> Messages.errorIbanFormat
            InvalidReason.IdDocumentExpiryRange -> Messages.errorIdDocumentExpiryRange
            InvalidReason.IdDocumentNumberFormat -> Messages.errorIdDocumentNumberFormat
            InvalidReason.MonthlyTotalExpenseExceedsIncome -> Messages.errorMonthlyTotalExpenseExceedsIncome
            InvalidReason.MonthlyTotalExpenseExceedsMaximum -> Messages.errorMonthlyTotalExpenseExceedsMaximum
            // MonthlyTotalIncomeBelowMinDigits maps to errorMonthlyTotalIncomeMinDigits, whose
            // name drops Below, so pairs cannot be matched by name alone.
            InvalidReason.MonthlyTotalIncomeBelowMinDigits -> Messages.errorMonthlyTotalIncomeMinDigits
            InvalidReason.MonthlyTotalIncomeExceedsMaximum -> Messages.errorMonthlyTotalIncomeExceedsMaximum
            InvalidReason.PasswordDoNotMatch -> Messages.errorPasswordDoNotMatch
            InvalidReason.PasswordFormat -> Messages.errorPasswordFormat
            InvalidReason.PasswordLength -> Messages.errorPasswordLength
            InvalidReason.PhoneNumber -> Messages.errorPhoneNumber
        }
}
