/*
 * Declares fifteen validation-message string resources, each reached as an extension property on
 * StringScope. Every entry follows the same chain: a private Lazy holds the resource, the public
 * getter reads its value, and the first read runs a private factory. That factory builds a
 * StringResource from an id, a key and one ResourceItem with an empty qualifier set pointing into
 * strings.commonMain.cvr. After the first successful read, every read of that property returns the
 * same instance. The opt-in on this line lets the file use APIs marked InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package app.ui.support

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// String resources of the validation error messages, each created lazily on first access.

/** Receiver of the validation messages of group.sunfinance.core.ui; it only scopes the names. */
object StringScope

/**
 * Kotlin's default lazy is synchronized, so concurrent first reads still call
 * createErrorAppLockPinDoNotMatch only once.
 */
private val lazyErrorAppLockPinDoNotMatch: Lazy<StringResource> = lazy { createErrorAppLockPinDoNotMatch() }

/**
 * As an extension on StringScope, the name is only reachable through that object, and the getter
 * does no work beyond reading the Lazy.
 */
public val StringScope.errorAppLockPinDoNotMatch: StringResource
    get() = lazyErrorAppLockPinDoNotMatch.value

/**
 * The arguments are the id with a string: prefix, the bare key, and one ResourceItem whose numbers
 * give offset 10 and size 71 inside the .cvr file, so this entry covers 10 through 80.
 */
private fun createErrorAppLockPinDoNotMatch(): StringResource = StringResource(
    "string:error_app_lock_pin_do_not_match",
    "error_app_lock_pin_do_not_match",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            10L,
            71L,
        ),
    ),
)

private val lazyErrorBirthdateRange: Lazy<StringResource> = lazy { createErrorBirthdateRange() }

public val StringScope.errorBirthdateRange: StringResource
    get() = lazyErrorBirthdateRange.value

/**
 * Offset 82 equals 10 + 71 + 1, the previous entry's end plus one; each later offset follows the
 * same rule, so resizing one entry means shifting every entry after it.
 */
private fun createErrorBirthdateRange(): StringResource = StringResource(
    "string:error_birthdate_range",
    "error_birthdate_range",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            82L,
            85L,
        ),
    ),
)

private val lazyErrorEmailFormat: Lazy<StringResource> = lazy { createErrorEmailFormat() }

public val StringScope.errorEmailFormat: StringResource
    get() = lazyErrorEmailFormat.value

/**
 * Offset 168 is 82 + 85 + 1, directly after errorBirthdateRange.
 */
private fun createErrorEmailFormat(): StringResource = StringResource(
    "string:error_email_format",
    "error_email_format",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            168L,
            54L,
        ),
    ),
)

private val lazyErrorFieldRequired: Lazy<StringResource> = lazy { createErrorFieldRequired() }

public val StringScope.errorFieldRequired: StringResource
    get() = lazyErrorFieldRequired.value

/**
 * Offset 223 comes from 168 + 54 + 1.
 */
private fun createErrorFieldRequired(): StringResource = StringResource(
    "string:error_field_required",
    "error_field_required",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            223L,
            48L,
        ),
    ),
)

private val lazyErrorIbanFormat: Lazy<StringResource> = lazy { createErrorIbanFormat() }

public val StringScope.errorIbanFormat: StringResource
    get() = lazyErrorIbanFormat.value

/**
 * Offset 272 is 223 + 48 + 1, following errorFieldRequired.
 */
private fun createErrorIbanFormat(): StringResource = StringResource(
    "string:error_iban_format",
    "error_iban_format",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            272L,
            53L,
        ),
    ),
)

/**
 * errorIdDocumentExpiryRange has the same lazy, getter and factory trio as every other entry; only
 * the id, key, offset and size differ.
 */
private val lazyErrorIdDocumentExpiryRange: Lazy<StringResource> = lazy { createErrorIdDocumentExpiryRange() }

public val StringScope.errorIdDocumentExpiryRange: StringResource
    get() = lazyErrorIdDocumentExpiryRange.value

/**
 * Size 114 makes this one of the longer entries; its offset 326 is 272 + 53 + 1.
 */
private fun createErrorIdDocumentExpiryRange(): StringResource = StringResource(
    "string:error_id_document_expiry_range",
    "error_id_document_expiry_range",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            326L,
            114L,
        ),
    ),
)

/**
 * Here, as in every entry, the id is the key with a string: prefix.
 */
private val lazyErrorIdDocumentNumberFormat: Lazy<StringResource> = lazy { createErrorIdDocumentNumberFormat() }

public val StringScope.errorIdDocumentNumberFormat: StringResource
    get() = lazyErrorIdDocumentNumberFormat.value

/**
 * Offset 441 equals 326 + 114 + 1.
 */
private fun createErrorIdDocumentNumberFormat(): StringResource = StringResource(
    "string:error_id_document_number_format",
    "error_id_document_number_format",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            441L,
            75L,
        ),
    ),
)

private val lazyErrorMonthlyTotalExpenseExceedsIncome: Lazy<StringResource> =
    lazy { createErrorMonthlyTotalExpenseExceedsIncome() }

/**
 * Like every getter here, repeated reads return the one StringResource built on the first read.
 */
public val StringScope.errorMonthlyTotalExpenseExceedsIncome: StringResource
    get() = lazyErrorMonthlyTotalExpenseExceedsIncome.value

/**
 * Offset 517 follows from 441 + 75 + 1; size 118 is the second largest in this file.
 */
private fun createErrorMonthlyTotalExpenseExceedsIncome(): StringResource = StringResource(
    "string:error_monthly_total_expense_exceeds_income",
    "error_monthly_total_expense_exceeds_income",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            517L,
            118L,
        ),
    ),
)

private val lazyErrorMonthlyTotalExpenseExceedsMaximum: Lazy<StringResource> =
    lazy { createErrorMonthlyTotalExpenseExceedsMaximum() }

public val StringScope.errorMonthlyTotalExpenseExceedsMaximum: StringResource
    get() = lazyErrorMonthlyTotalExpenseExceedsMaximum.value

/**
 * Offset 636 is 517 + 118 + 1.
 */
private fun createErrorMonthlyTotalExpenseExceedsMaximum(): StringResource = StringResource(
    "string:error_monthly_total_expense_exceeds_maximum",
    "error_monthly_total_expense_exceeds_maximum",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            636L,
            95L,
        ),
    ),
)

private val lazyErrorMonthlyTotalIncomeExceedsMaximum: Lazy<StringResource> =
    lazy { createErrorMonthlyTotalIncomeExceedsMaximum() }

public val StringScope.errorMonthlyTotalIncomeExceedsMaximum: StringResource
    get() = lazyErrorMonthlyTotalIncomeExceedsMaximum.value

/**
 * Offset 732 is 636 + 95 + 1.
 */
private fun createErrorMonthlyTotalIncomeExceedsMaximum(): StringResource = StringResource(
    "string:error_monthly_total_income_exceeds_maximum",
    "error_monthly_total_income_exceeds_maximum",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            732L,
            94L,
        ),
    ),
)

/**
 * Each lazy field is private and top-level, so only its getter in this file can trigger creation.
 */
private val lazyErrorMonthlyTotalIncomeMinDigits: Lazy<StringResource> =
    lazy { createErrorMonthlyTotalIncomeMinDigits() }

public val StringScope.errorMonthlyTotalIncomeMinDigits: StringResource
    get() = lazyErrorMonthlyTotalIncomeMinDigits.value

/**
 * Offset 827 is 732 + 94 + 1.
 */
private fun createErrorMonthlyTotalIncomeMinDigits(): StringResource = StringResource(
    "string:error_monthly_total_income_min_digits",
    "error_monthly_total_income_min_digits",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            827L,
            105L,
        ),
    ),
)

private val lazyErrorPasswordDoNotMatch: Lazy<StringResource> = lazy { createErrorPasswordDoNotMatch() }

public val StringScope.errorPasswordDoNotMatch: StringResource
    get() = lazyErrorPasswordDoNotMatch.value

/**
 * Offset 933 is 827 + 105 + 1.
 */
private fun createErrorPasswordDoNotMatch(): StringResource = StringResource(
    "string:error_password_do_not_match",
    "error_password_do_not_match",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            933L,
            67L,
        ),
    ),
)

private val lazyErrorPasswordFormat: Lazy<StringResource> = lazy { createErrorPasswordFormat() }

public val StringScope.errorPasswordFormat: StringResource
    get() = lazyErrorPasswordFormat.value

/**
 * Size 173 is the largest here; offset 1001 is 933 + 67 + 1.
 */
private fun createErrorPasswordFormat(): StringResource = StringResource(
    "string:error_password_format",
    "error_password_format",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            1001L,
            173L,
        ),
    ),
)

private val lazyErrorPasswordLength: Lazy<StringResource> = lazy { createErrorPasswordLength() }

public val StringScope.errorPasswordLength: StringResource
    get() = lazyErrorPasswordLength.value

/**
 * Offset 1175 is 1001 + 173 + 1.
 */
private fun createErrorPasswordLength(): StringResource = StringResource(
    "string:error_password_length",
    "error_password_length",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            1175L,
            57L,
        ),
    ),
)

/**
 * If createErrorPhoneNumber threw, the Lazy stays uninitialised and the next read runs the factory
 * again.
 */
private val lazyErrorPhoneNumber: Lazy<StringResource> = lazy { createErrorPhoneNumber() }

public val StringScope.errorPhoneNumber: StringResource
    get() = lazyErrorPhoneNumber.value

/**
 * Last entry: offset 1233 is 1175 + 57 + 1, and with size 54 it spans 1233 through 1286.
 */
private fun createErrorPhoneNumber(): StringResource = StringResource(
    "string:error_phone_number",
    "error_phone_number",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.core.ui/values/strings.commonMain.cvr",
            1233L,
            54L,
        ),
    ),
)
