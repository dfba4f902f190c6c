/*
 * Describes the string entries of one compiled Compose Multiplatform strings file as
 * StringResource objects, each built only when first read. Each entry follows the same chain:
 * where a public extension accessor on StringKeys.AuthStringKeys exists, it reads a private Lazy,
 * and the Lazy calls a private factory. The factory pairs the id "string:<key>" and the key with
 * one ResourceItem that holds the file path, a byte offset and a byte length. No call has to come
 * first, because each Lazy builds its value on demand and then keeps it. The file-wide opt-in lets
 * every factory call the library's internal resource constructors without marking each call. The
 * entries tile the file, each starting one byte after the previous one ends, so changing any
 * length moves every later offset.
 */
@file:OptIn(InternalResourceApi::class)

package app.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Each string resource is created on first use. Offset and size locate its entry in the compiled
// strings file. Some entries are only held here and have no public accessor.

private val affiliateConsentResource: Lazy<StringResource> = lazy { createAffiliateConsent() }

/**
 * Bytes 33 through 169 hold this entry, since 33 + 137 = 170 is the first byte past it, and
 * agreement_not_found begins at 171. The qualifier set is empty and there is only one item, so no
 * locale, theme or density variant competes with it when the library picks an item.
 */
private fun createAffiliateConsent(): StringResource = StringResource(
    "string:affiliate_consent",
    "affiliate_consent",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            33,
            137,
        ),
    )
)

/**
 * The receiver is never read in the body, so every AuthStringKeys value gets the same cached
 * descriptor. The first call runs createAgreementNotFound through the Lazy below, and later calls
 * only read the stored value.
 */
public fun StringKeys.AuthStringKeys.agreementNotFound(): StringResource =
    agreementNotFoundResource.value

/**
 * Kotlin's default lazy is synchronized, so two threads reading it for the first time still share
 * one StringResource. If the factory throws, the Lazy stays unset and the next read runs the
 * factory again.
 */
private val agreementNotFoundResource: Lazy<StringResource> = lazy { createAgreementNotFound() }

/**
 * Reads 55 bytes from 171, that is bytes 171 to 225. Byte 226 separates it from
 * app_with_phone_or_id_already_exists at 227.
 */
private fun createAgreementNotFound(): StringResource = StringResource(
    "string:agreement_not_found",
    "agreement_not_found",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            171,
            55,
        ),
    )
)

/**
 * The return type wraps onto a second line only because of length. The accessor behaves like the
 * one-line ones and yields whatever createAppWithPhoneOrIdAlreadyExists built.
 */
public fun StringKeys.AuthStringKeys.appWithPhoneOrIdAlreadyExists():
    StringResource =
    appWithPhoneOrIdAlreadyExistsResource.value

private val appWithPhoneOrIdAlreadyExistsResource: Lazy<StringResource> =
    lazy { createAppWithPhoneOrIdAlreadyExists() }

/**
 * At 107 bytes from 227 this entry ends at 333, and application_not_found_by_criteria starts at
 * 335. The one-byte gap at 334 is the same gap that separates every pair of neighbours in this
 * file.
 */
private fun createAppWithPhoneOrIdAlreadyExists(): StringResource = StringResource(
    "string:app_with_phone_or_id_already_exists",
    "app_with_phone_or_id_already_exists",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            227,
            107,
        ),
    )
)

/**
 * Shares only a name prefix with applicationNotFoundId. The two read separate Lazies and separate
 * byte ranges, at 335 and 405, so changing one never affects the other.
 */
public fun StringKeys.AuthStringKeys.applicationNotFoundByCriteria(): StringResource =
    applicationNotFoundByCriteriaResource.value

private val applicationNotFoundByCriteriaResource: Lazy<StringResource> =
    lazy { createApplicationNotFoundByCriteria() }

/**
 * 335 + 69 = 404, so 404 is the gap byte and application_not_found_id opens at 405.
 */
private fun createApplicationNotFoundByCriteria(): StringResource = StringResource(
    "string:application_not_found_by_criteria",
    "application_not_found_by_criteria",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            335,
            69,
        ),
    )
)

/**
 * Repeated calls return the identical instance, because the Lazy keeps its first result for the
 * life of the process.
 */
public fun StringKeys.AuthStringKeys.applicationNotFoundId(): StringResource =
    applicationNotFoundIdResource.value

private val applicationNotFoundIdResource: Lazy<StringResource> =
    lazy { createApplicationNotFoundId() }

/**
 * 60 bytes from 405 run to 464, and back starts at 466.
 */
private fun createApplicationNotFoundId(): StringResource = StringResource(
    "string:application_not_found_id",
    "application_not_found_id",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            405,
            60,
        ),
    )
)

/**
 * The returned object only locates the text. Loading and decoding the bytes happen later, when a
 * caller passes it to the library's string lookup.
 */
public fun StringKeys.AuthStringKeys.back(): StringResource =
    backResource.value

private val backResource: Lazy<StringResource> = lazy { createBack() }

/**
 * Short labels such as this one take 20 bytes, here 466 to 485, with brand following at 487.
 */
private fun createBack(): StringResource = StringResource(
    "string:back",
    "back",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            466,
            20,
        ),
    )
)

public fun StringKeys.AuthStringKeys.brand(): StringResource =
    brandResource.value

private val brandResource: Lazy<StringResource> = lazy { createBrand() }

/**
 * 487 + 21 = 508 is the gap byte. The next entry is cancel_application_forbidden at 509, not
 * cancel, even though cancel is declared earlier in this file.
 */
private fun createBrand(): StringResource = StringResource(
    "string:brand",
    "brand",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            487,
            21,
        ),
    )
)

/**
 * Reads the cancel entry, which the strings file stores after cancel_application_forbidden even
 * though its accessor comes first here.
 */
public fun StringKeys.AuthStringKeys.cancel(): StringResource =
    cancelResource.value

private val cancelResource: Lazy<StringResource> = lazy { createCancel() }

/**
 * Offset 582 is 509 + 72 + 1, the first byte after cancel_application_forbidden and its gap.
 * Declaration order in this file does not predict offsets, so an edit must follow the numbers of
 * the neighbouring entries in the strings file.
 */
private fun createCancel(): StringResource = StringResource(
    "string:cancel",
    "cancel",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            582,
            22,
        ),
    )
)

/**
 * Reads the longer of the two cancel entries, 72 bytes at 509, through its own Lazy.
 */
public fun StringKeys.AuthStringKeys.cancelApplicationForbidden(): StringResource =
    cancelApplicationForbiddenResource.value

private val cancelApplicationForbiddenResource: Lazy<StringResource> =
    lazy { createCancelApplicationForbidden() }

private fun createCancelApplicationForbidden(): StringResource = StringResource(
    "string:cancel_application_forbidden",
    "cancel_application_forbidden",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            509,
            72,
        ),
    )
)

/**
 * Built only when first read, like the public entries. Its factory points at 605, directly after
 * cancel, since 582 + 22 + 1 = 605.
 */
private val chooseResource: Lazy<StringResource> = lazy { createChoose() }

/**
 * 22 bytes from 605 end at 626, and close_app follows at 628.
 */
private fun createChoose(): StringResource = StringResource(
    "string:choose",
    "choose",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            605,
            22,
        ),
    )
)

/**
 * Reads close, stored at 658 after close_app at 628, which is the reverse of their order in this
 * file.
 */
public fun StringKeys.AuthStringKeys.close(): StringResource =
    closeResource.value

private val closeResource: Lazy<StringResource> = lazy { createClose() }

/**
 * close_app occupies 628 to 656, so close starts at 658 and runs 21 bytes to 678.
 */
private fun createClose(): StringResource = StringResource(
    "string:close",
    "close",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            658,
            21,
        ),
    )
)

/**
 * close_app is a separate key from close, with its own Lazy and byte range, so the two can be
 * edited independently.
 */
public fun StringKeys.AuthStringKeys.closeApp(): StringResource =
    closeAppResource.value

private val closeAppResource: Lazy<StringResource> = lazy { createCloseApp() }

/**
 * 29 bytes from 628 end at 656, and the gap at 657 comes before close at 658.
 */
private fun createCloseApp(): StringResource = StringResource(
    "string:close_app",
    "close_app",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            628,
            29,
        ),
    )
)

public fun StringKeys.AuthStringKeys.confirm(): StringResource =
    confirmResource.value

private val confirmResource: Lazy<StringResource> = lazy { createConfirm() }

/**
 * 680 + 27 = 707 is the gap byte, so contact_us follows at 708.
 */
private fun createConfirm(): StringResource = StringResource(
    "string:confirm",
    "confirm",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            680,
            27,
        ),
    )
)

public fun StringKeys.AuthStringKeys.contactUs(): StringResource =
    contactUsResource.value

private val contactUsResource: Lazy<StringResource> = lazy { createContactUs() }

/**
 * Runs 708 to 741, and data_cannot_be_changed starts at 743.
 */
private fun createContactUs(): StringResource = StringResource(
    "string:contact_us",
    "contact_us",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            708,
            34,
        ),
    )
)

public fun StringKeys.AuthStringKeys.dataCannotBeChanged(): StringResource =
    dataCannotBeChangedResource.value

private val dataCannotBeChangedResource: Lazy<StringResource> =
    lazy { createDataCannotBeChanged() }

/**
 * 743 + 62 = 805 is the gap byte. The next entry at 806 is date_format, not date.
 */
private fun createDataCannotBeChanged(): StringResource = StringResource(
    "string:data_cannot_be_changed",
    "data_cannot_be_changed",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            743,
            62,
        ),
    )
)

/**
 * Holds date, which the strings file stores at 884 after date_of_birth, even though it is declared
 * before both date_format and date_of_birth.
 */
private val dateResource: Lazy<StringResource> = lazy { createDate() }

/**
 * Bytes 884 to 903, and days_placeholder begins at 905.
 */
private fun createDate(): StringResource = StringResource(
    "string:date",
    "date",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            884,
            20,
        ),
    )
)

/**
 * date_format is the first of the three date entries in the strings file, at 806.
 */
public fun StringKeys.AuthStringKeys.dateFormat(): StringResource =
    dateFormatResource.value

private val dateFormatResource: Lazy<StringResource> = lazy { createDateFormat() }

/**
 * 35 bytes from 806 reach 840, and date_of_birth opens at 842.
 */
private fun createDateFormat(): StringResource = StringResource(
    "string:date_format",
    "date_format",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            806,
            35,
        ),
    )
)

public fun StringKeys.AuthStringKeys.dateOfBirth(): StringResource =
    dateOfBirthResource.value

private val dateOfBirthResource: Lazy<StringResource> = lazy { createDateOfBirth() }

/**
 * 842 + 41 = 883 is the gap byte before date at 884.
 */
private fun createDateOfBirth(): StringResource = StringResource(
    "string:date_of_birth",
    "date_of_birth",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            842,
            41,
        ),
    )
)

public fun StringKeys.AuthStringKeys.daysPlaceholder(): StringResource =
    daysPlaceholderResource.value

private val daysPlaceholderResource: Lazy<StringResource> =
    lazy { createDaysPlaceholder() }

/**
 * 36 bytes from 905 end at 940. deprecated_api_title starts at 942, ahead of deprecated_api.
 */
private fun createDaysPlaceholder(): StringResource = StringResource(
    "string:days_placeholder",
    "days_placeholder",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            905,
            36,
        ),
    )
)

/**
 * Holds deprecated_api, which sits at 991 after its title entry at 942.
 */
private val deprecatedApiResource: Lazy<StringResource> = lazy { createDeprecatedApi() }

private fun createDeprecatedApi(): StringResource = StringResource(
    "string:deprecated_api",
    "deprecated_api",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            991,
            50,
        ),
    )
)

/**
 * Reads the title entry, which the strings file stores before deprecated_api itself.
 */
public fun StringKeys.AuthStringKeys.deprecatedApiTitle(): StringResource =
    deprecatedApiTitleResource.value

private val deprecatedApiTitleResource: Lazy<StringResource> =
    lazy { createDeprecatedApiTitle() }

/**
 * 942 + 48 = 990 is the gap byte before deprecated_api at 991.
 */
private fun createDeprecatedApiTitle(): StringResource = StringResource(
    "string:deprecated_api_title",
    "deprecated_api_title",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            942,
            48,
        ),
    )
)

private val deviceResource: Lazy<StringResource> = lazy { createDevice() }

/**
 * device comes right after deprecated_api, since 991 + 50 + 1 = 1042, and it takes 22 bytes.
 */
private fun createDevice(): StringResource = StringResource(
    "string:device",
    "device",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1042,
            22,
        ),
    )
)

public fun StringKeys.AuthStringKeys.dismiss(): StringResource =
    dismissResource.value

private val dismissResource: Lazy<StringResource> = lazy { createDismiss() }

/**
 * Bytes 1065 to 1091, and edit begins at 1093.
 */
private fun createDismiss(): StringResource = StringResource(
    "string:dismiss",
    "dismiss",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1065,
            27,
        ),
    )
)

private val editResource: Lazy<StringResource> = lazy { createEdit() }

/**
 * 20 bytes from 1093, followed by email at 1114.
 */
private fun createEdit(): StringResource = StringResource(
    "string:edit",
    "edit",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1093,
            20,
        ),
    )
)

public fun StringKeys.AuthStringKeys.email(): StringResource =
    emailResource.value

private val emailResource: Lazy<StringResource> = lazy { createEmail() }

/**
 * 1114 + 21 = 1135 is the gap byte before enter_pin at 1136.
 */
private fun createEmail(): StringResource = StringResource(
    "string:email",
    "email",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1114,
            21,
        ),
    )
)

private val enterPinResource: Lazy<StringResource> = lazy { createEnterPin() }

/**
 * 49 bytes from 1136 end at 1184, and failed_cancel_application opens at 1186.
 */
private fun createEnterPin(): StringResource = StringResource(
    "string:enter_pin",
    "enter_pin",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1136,
            49,
        ),
    )
)

public fun StringKeys.AuthStringKeys.failedCancelApplication(): StringResource =
    failedCancelApplicationResource.value

private val failedCancelApplicationResource: Lazy<StringResource> =
    lazy { createFailedCancelApplication() }

/**
 * 73 bytes, from 1186 to 1258, then failed_confirm_app_install at 1260.
 */
private fun createFailedCancelApplication(): StringResource = StringResource(
    "string:failed_cancel_application",
    "failed_cancel_application",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1186,
            73,
        ),
    )
)

public fun StringKeys.AuthStringKeys.failedConfirmAppInstall(): StringResource =
    failedConfirmAppInstallResource.value

private val failedConfirmAppInstallResource: Lazy<StringResource> =
    lazy { createFailedConfirmAppInstall() }

/**
 * 1260 + 74 = 1334 is the gap byte before failed_network_dialog_message at 1335.
 */
private fun createFailedConfirmAppInstall(): StringResource = StringResource(
    "string:failed_confirm_app_install",
    "failed_confirm_app_install",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1260,
            74,
        ),
    )
)

/**
 * One of the longer entries at 117 bytes, read through the same lazy chain as the short labels.
 */
public fun StringKeys.AuthStringKeys.failedNetworkDialogMessage(): StringResource =
    failedNetworkDialogMessageResource.value

private val failedNetworkDialogMessageResource: Lazy<StringResource> =
    lazy { createFailedNetworkDialogMessage() }

/**
 * Runs 1335 to 1451, and failed_to_add_device begins at 1453.
 */
private fun createFailedNetworkDialogMessage(): StringResource = StringResource(
    "string:failed_network_dialog_message",
    "failed_network_dialog_message",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1335,
            117,
        ),
    )
)

public fun StringKeys.AuthStringKeys.failedToAddDevice(): StringResource =
    failedToAddDeviceResource.value

private val failedToAddDeviceResource: Lazy<StringResource> =
    lazy { createFailedToAddDevice() }

/**
 * 1453 + 56 = 1509, so the next entry starts at 1510. That entry is
 * failed_to_complete_enrollment_canceled, not the shorter failed_to_complete_enrollment.
 */
private fun createFailedToAddDevice(): StringResource = StringResource(
    "string:failed_to_add_device",
    "failed_to_add_device",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1453,
            56,
        ),
    )
)

/**
 * Reads the plain enrollment failure entry. The strings file places it at 1758, after its three
 * suffixed variants.
 */
public fun StringKeys.AuthStringKeys.failedToCompleteEnrollment(): StringResource =
    failedToCompleteEnrollmentResource.value

private val failedToCompleteEnrollmentResource: Lazy<StringResource> =
    lazy { createFailedToCompleteEnrollment() }

/**
 * Offset 1758 is 1675 + 82 + 1, right after the provider variant. This entry ends at 1834, and
 * finish follows at 1836.
 */
private fun createFailedToCompleteEnrollment(): StringResource = StringResource(
    "string:failed_to_complete_enrollment",
    "failed_to_complete_enrollment",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1758,
            77,
        ),
    )
)

/**
 * Each of the four enrollment failure variants has its own Lazy, so reading this one never builds
 * the others.
 */
public fun StringKeys.AuthStringKeys.failedToCompleteEnrollmentCanceled():
    StringResource = failedToCompleteEnrollmentCanceledResource.value

private val failedToCompleteEnrollmentCanceledResource: Lazy<StringResource> =
    lazy { createFailedToCompleteEnrollmentCanceled() }

/**
 * 78 bytes from 1510 end at 1587, and the in-progress variant starts at 1589.
 */
private fun createFailedToCompleteEnrollmentCanceled(): StringResource = StringResource(
    "string:failed_to_complete_enrollment_canceled",
    "failed_to_complete_enrollment_canceled",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1510,
            78,
        ),
    )
)

public fun StringKeys.AuthStringKeys.failedToCompleteEnrollmentInProgress():
    StringResource = failedToCompleteEnrollmentInProgressResource.value

private val failedToCompleteEnrollmentInProgressResource: Lazy<StringResource> =
    lazy { createFailedToCompleteEnrollmentInProgress() }

/**
 * 1589 + 85 = 1674 is the gap byte before the provider variant at 1675.
 */
private fun createFailedToCompleteEnrollmentInProgress(): StringResource = StringResource(
    "string:failed_to_complete_enrollment_in_progress",
    "failed_to_complete_enrollment_in_progress",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1589,
            85,
        ),
    )
)

public fun StringKeys.AuthStringKeys.failedToCompleteEnrollmentProvider():
    StringResource = failedToCompleteEnrollmentProviderResource.value

private val failedToCompleteEnrollmentProviderResource: Lazy<StringResource> =
    lazy { createFailedToCompleteEnrollmentProvider() }

/**
 * Ends at 1756, and the unsuffixed failed_to_complete_enrollment follows at 1758.
 */
private fun createFailedToCompleteEnrollmentProvider(): StringResource = StringResource(
    "string:failed_to_complete_enrollment_provider",
    "failed_to_complete_enrollment_provider",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1675,
            82,
        ),
    )
)

private val finishResource: Lazy<StringResource> = lazy { createFinish() }

/**
 * 22 bytes from 1836, then first_name at 1859.
 */
private fun createFinish(): StringResource = StringResource(
    "string:finish",
    "finish",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1836,
            22,
        ),
    )
)

public fun StringKeys.AuthStringKeys.firstName(): StringResource =
    firstNameResource.value

private val firstNameResource: Lazy<StringResource> = lazy { createFirstName() }

/**
 * 1859 + 34 = 1893 is the gap byte before fix_and_retry at 1894.
 */
private fun createFirstName(): StringResource = StringResource(
    "string:first_name",
    "first_name",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1859,
            34,
        ),
    )
)

public fun StringKeys.AuthStringKeys.fixAndRetry(): StringResource =
    fixAndRetryResource.value

private val fixAndRetryResource: Lazy<StringResource> = lazy { createFixAndRetry() }

/**
 * 57 bytes, from 1894 to 1950, with full_name at 1952.
 */
private fun createFixAndRetry(): StringResource = StringResource(
    "string:fix_and_retry",
    "fix_and_retry",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1894,
            57,
        ),
    )
)

private val fullNameResource: Lazy<StringResource> = lazy { createFullName() }

/**
 * full_name covers 1952 to 1980, and get_now starts at 1982.
 */
private fun createFullName(): StringResource = StringResource(
    "string:full_name",
    "full_name",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1952,
            29,
        ),
    )
)

public fun StringKeys.AuthStringKeys.getNow(): StringResource =
    getNowResource.value

private val getNowResource: Lazy<StringResource> = lazy { createGetNow() }

/**
 * 1982 + 27 = 2009. The next entry at 2010 is grant_permission_message, not grant_permission.
 */
private fun createGetNow(): StringResource = StringResource(
    "string:get_now",
    "get_now",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            1982,
            27,
        ),
    )
)

private val grantPermissionResource: Lazy<StringResource> =
    lazy { createGrantPermission() }

/**
 * grant_permission starts at 2111, after the 100-byte message entry, since 2010 + 100 + 1 = 2111.
 */
private fun createGrantPermission(): StringResource = StringResource(
    "string:grant_permission",
    "grant_permission",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2111,
            48,
        ),
    )
)

private val grantPermissionMessageResource: Lazy<StringResource> =
    lazy { createGrantPermissionMessage() }

/**
 * Bytes 2010 to 2109, stored ahead of the shorter grant_permission key.
 */
private fun createGrantPermissionMessage(): StringResource = StringResource(
    "string:grant_permission_message",
    "grant_permission_message",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2010,
            100,
        ),
    )
)

private val httpErrorAttemptsResource: Lazy<StringResource> =
    lazy { createHttpErrorAttempts() }

/**
 * 51 bytes from 2160, and http_error_authentication follows at 2212.
 */
private fun createHttpErrorAttempts(): StringResource = StringResource(
    "string:http_error_attempts",
    "http_error_attempts",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2160,
            51,
        ),
    )
)

public fun StringKeys.AuthStringKeys.httpErrorAuthentication(): StringResource =
    httpErrorAuthenticationResource.value

private val httpErrorAuthenticationResource: Lazy<StringResource> =
    lazy { createHttpErrorAuthentication() }

/**
 * 2212 + 61 = 2273 is the gap byte before http_error_bad_request at 2274.
 */
private fun createHttpErrorAuthentication(): StringResource = StringResource(
    "string:http_error_authentication",
    "http_error_authentication",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2212,
            61,
        ),
    )
)

public fun StringKeys.AuthStringKeys.httpErrorBadRequest(): StringResource =
    httpErrorBadRequestResource.value

private val httpErrorBadRequestResource: Lazy<StringResource> =
    lazy { createHttpErrorBadRequest() }

/**
 * 46 bytes end at 2319, and http_error_req begins at 2321.
 */
private fun createHttpErrorBadRequest(): StringResource = StringResource(
    "string:http_error_bad_request",
    "http_error_bad_request",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2274,
            46,
        ),
    )
)

public fun StringKeys.AuthStringKeys.httpErrorReq(): StringResource =
    httpErrorReqResource.value

private val httpErrorReqResource: Lazy<StringResource> =
    lazy { createHttpErrorReq() }

/**
 * 2321 + 50 = 2371 is the gap byte, then http_error_server_side at 2372.
 */
private fun createHttpErrorReq(): StringResource = StringResource(
    "string:http_error_req",
    "http_error_req",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2321,
            50,
        ),
    )
)

public fun StringKeys.AuthStringKeys.httpErrorServerSide(): StringResource =
    httpErrorServerSideResource.value

private val httpErrorServerSideResource: Lazy<StringResource> =
    lazy { createHttpErrorServerSide() }

/**
 * Ends at 2433, and http_error_still_processing starts at 2435.
 */
private fun createHttpErrorServerSide(): StringResource = StringResource(
    "string:http_error_server_side",
    "http_error_server_side",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2372,
            62,
        ),
    )
)

private val httpErrorStillProcessingResource: Lazy<StringResource> =
    lazy { createHttpErrorStillProcessing() }

/**
 * 59 bytes from 2435, so http_error_validation_failed begins at 2495.
 */
private fun createHttpErrorStillProcessing(): StringResource = StringResource(
    "string:http_error_still_processing",
    "http_error_still_processing",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2435,
            59,
        ),
    )
)

private val httpErrorValidationFailedResource: Lazy<StringResource> =
    lazy { createHttpErrorValidationFailed() }

/**
 * 2495 + 60 = 2555 is the gap byte, with http_error_wrong_state at 2556.
 */
private fun createHttpErrorValidationFailed(): StringResource = StringResource(
    "string:http_error_validation_failed",
    "http_error_validation_failed",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2495,
            60,
        ),
    )
)

public fun StringKeys.AuthStringKeys.httpErrorWrongState(): StringResource =
    httpErrorWrongStateResource.value

private val httpErrorWrongStateResource: Lazy<StringResource> =
    lazy { createHttpErrorWrongState() }

/**
 * 46 bytes from 2556 end at 2601, and http_unknown_error begins at 2603.
 */
private fun createHttpErrorWrongState(): StringResource = StringResource(
    "string:http_error_wrong_state",
    "http_error_wrong_state",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2556,
            46,
        ),
    )
)

public fun StringKeys.AuthStringKeys.httpUnknownError(): StringResource =
    httpUnknownErrorResource.value

private val httpUnknownErrorResource: Lazy<StringResource> =
    lazy { createHttpUnknownError() }

/**
 * 2603 + 62 = 2665. The next entry at 2666 is imei_already_exists_message, which comes before
 * imei_already_exists and imei.
 */
private fun createHttpUnknownError(): StringResource = StringResource(
    "string:http_unknown_error",
    "http_unknown_error",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2603,
            62,
        ),
    )
)

/**
 * Reads imei, which the strings file stores last of the three imei keys, at 2846.
 */
public fun StringKeys.AuthStringKeys.imei(): StringResource =
    imeiResource.value

private val imeiResource: Lazy<StringResource> = lazy { createImei() }

/**
 * 2786 + 59 + 1 = 2846 puts imei after imei_already_exists. It takes 20 bytes, and internal_error
 * follows at 2867.
 */
private fun createImei(): StringResource = StringResource(
    "string:imei",
    "imei",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2846,
            20,
        ),
    )
)

public fun StringKeys.AuthStringKeys.imeiAlreadyExists(): StringResource =
    imeiAlreadyExistsResource.value

private val imeiAlreadyExistsResource: Lazy<StringResource> =
    lazy { createImeiAlreadyExists() }

/**
 * Bytes 2786 to 2844, between the message entry and the bare imei entry.
 */
private fun createImeiAlreadyExists(): StringResource = StringResource(
    "string:imei_already_exists",
    "imei_already_exists",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2786,
            59,
        ),
    )
)

/**
 * Reads the first and longest of the imei entries, at 119 bytes.
 */
public fun StringKeys.AuthStringKeys.imeiAlreadyExistsMessage(): StringResource =
    imeiAlreadyExistsMessageResource.value

private val imeiAlreadyExistsMessageResource: Lazy<StringResource> =
    lazy { createImeiAlreadyExistsMessage() }

/**
 * 2666 + 119 = 2785 is the gap byte before imei_already_exists at 2786.
 */
private fun createImeiAlreadyExistsMessage(): StringResource = StringResource(
    "string:imei_already_exists_message",
    "imei_already_exists_message",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2666,
            119,
        ),
    )
)

public fun StringKeys.AuthStringKeys.internalError(): StringResource =
    internalErrorResource.value

private val internalErrorResource: Lazy<StringResource> = lazy { createInternalError() }

/**
 * 42 bytes from 2867, and invalid_verification_code begins at 2910.
 */
private fun createInternalError(): StringResource = StringResource(
    "string:internal_error",
    "internal_error",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2867,
            42,
        ),
    )
)

public fun StringKeys.AuthStringKeys.invalidVerificationCode(): StringResource =
    invalidVerificationCodeResource.value

private val invalidVerificationCodeResource: Lazy<StringResource> =
    lazy { createInvalidVerificationCode() }

/**
 * 2910 + 69 = 2979 is the gap byte, then last_name at 2980.
 */
private fun createInvalidVerificationCode(): StringResource = StringResource(
    "string:invalid_verification_code",
    "invalid_verification_code",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2910,
            69,
        ),
    )
)

public fun StringKeys.AuthStringKeys.lastName(): StringResource =
    lastNameResource.value

private val lastNameResource: Lazy<StringResource> = lazy { createLastName() }

/**
 * Ends at 3008, and log_in follows at 3010.
 */
private fun createLastName(): StringResource = StringResource(
    "string:last_name",
    "last_name",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            2980,
            29,
        ),
    )
)

/**
 * logIn and login read two different keys, log_in and login, each with its own Lazy and byte
 * range. Swapping the two calls changes which entry is read.
 */
public fun StringKeys.AuthStringKeys.logIn(): StringResource =
    logInResource.value

private val logInResource: Lazy<StringResource> = lazy { createLogIn() }

/**
 * 22 bytes from 3010 end at 3031, and login starts at 3033.
 */
private fun createLogIn(): StringResource = StringResource(
    "string:log_in",
    "log_in",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3010,
            22,
        ),
    )
)

public fun StringKeys.AuthStringKeys.login(): StringResource =
    loginResource.value

private val loginResource: Lazy<StringResource> = lazy { createLogin() }

/**
 * 3033 + 21 = 3054 is the gap byte before logout_dialog_description at 3055.
 */
private fun createLogin(): StringResource = StringResource(
    "string:login",
    "login",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3033,
            21,
        ),
    )
)

/**
 * Reads logout, which the strings file stores at 3133, after its dialog description.
 */
public fun StringKeys.AuthStringKeys.logout(): StringResource =
    logoutResource.value

private val logoutResource: Lazy<StringResource> = lazy { createLogout() }

/**
 * Offset 3133 is 3055 + 77 + 1. mobile_phone comes 22 bytes later, at 3156.
 */
private fun createLogout(): StringResource = StringResource(
    "string:logout",
    "logout",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3133,
            22,
        ),
    )
)

public fun StringKeys.AuthStringKeys.logoutDialogDescription(): StringResource =
    logoutDialogDescriptionResource.value

private val logoutDialogDescriptionResource: Lazy<StringResource> =
    lazy { createLogoutDialogDescription() }

/**
 * Bytes 3055 to 3131.
 */
private fun createLogoutDialogDescription(): StringResource = StringResource(
    "string:logout_dialog_description",
    "logout_dialog_description",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3055,
            77,
        ),
    )
)

public fun StringKeys.AuthStringKeys.mobilePhone(): StringResource =
    mobilePhoneResource.value

private val mobilePhoneResource: Lazy<StringResource> = lazy { createMobilePhone() }

/**
 * 3156 + 36 = 3192 is the gap byte before model at 3193.
 */
private fun createMobilePhone(): StringResource = StringResource(
    "string:mobile_phone",
    "mobile_phone",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3156,
            36,
        ),
    )
)

public fun StringKeys.AuthStringKeys.model(): StringResource =
    modelResource.value

private val modelResource: Lazy<StringResource> = lazy { createModel() }

/**
 * 21 bytes from 3193, and more starts at 3215.
 */
private fun createModel(): StringResource = StringResource(
    "string:model",
    "model",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3193,
            21,
        ),
    )
)

public fun StringKeys.AuthStringKeys.more(): StringResource =
    moreResource.value

private val moreResource: Lazy<StringResource> = lazy { createMore() }

/**
 * 3215 + 20 = 3235 is the gap byte, with national_id at 3236.
 */
private fun createMore(): StringResource = StringResource(
    "string:more",
    "more",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3215,
            20,
        ),
    )
)

public fun StringKeys.AuthStringKeys.nationalId(): StringResource =
    nationalIdResource.value

private val nationalIdResource: Lazy<StringResource> = lazy { createNationalId() }

/**
 * Ends at 3270, and need_assistance starts at 3272.
 */
private fun createNationalId(): StringResource = StringResource(
    "string:national_id",
    "national_id",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3236,
            35,
        ),
    )
)

public fun StringKeys.AuthStringKeys.needAssistance(): StringResource =
    needAssistanceResource.value

private val needAssistanceResource: Lazy<StringResource> =
    lazy { createNeedAssistance() }

/**
 * 47 bytes from 3272 end at 3318, and network_error begins at 3320.
 */
private fun createNeedAssistance(): StringResource = StringResource(
    "string:need_assistance",
    "need_assistance",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3272,
            47,
        ),
    )
)

public fun StringKeys.AuthStringKeys.networkError(): StringResource =
    networkErrorResource.value

private val networkErrorResource: Lazy<StringResource> = lazy { createNetworkError() }

/**
 * 3320 + 93 = 3413 is the gap byte, then next at 3414.
 */
private fun createNetworkError(): StringResource = StringResource(
    "string:network_error",
    "network_error",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3320,
            93,
        ),
    )
)

public fun StringKeys.AuthStringKeys.next(): StringResource =
    nextResource.value

private val nextResource: Lazy<StringResource> = lazy { createNext() }

/**
 * 20 bytes, from 3414 to 3433, then no_default_browser_installed at 3435.
 */
private fun createNext(): StringResource = StringResource(
    "string:next",
    "next",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3414,
            20,
        ),
    )
)

/**
 * Reads no, which the strings file stores at 3736, after all the keys that start with no_.
 */
public fun StringKeys.AuthStringKeys.no(): StringResource =
    noResource.value

private val noResource: Lazy<StringResource> = lazy { createNo() }

/**
 * Offset 3736 is 3698 + 37 + 1, right after no_sim_card_title. The 14-byte length equals that of
 * ok.
 */
private fun createNo(): StringResource = StringResource(
    "string:no",
    "no",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3736,
            14,
        ),
    )
)

private val noDefaultBrowserInstalledResource: Lazy<StringResource> =
    lazy { createNoDefaultBrowserInstalled() }

/**
 * Bytes 3435 to 3546, and no_network_connection follows at 3548.
 */
private fun createNoDefaultBrowserInstalled(): StringResource = StringResource(
    "string:no_default_browser_installed",
    "no_default_browser_installed",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3435,
            112,
        ),
    )
)

public fun StringKeys.AuthStringKeys.noNetworkConnection(): StringResource =
    noNetworkConnectionResource.value

private val noNetworkConnectionResource: Lazy<StringResource> =
    lazy { createNoNetworkConnection() }

/**
 * 3548 + 57 = 3605 is the gap byte, then no_sim_card_message at 3606.
 */
private fun createNoNetworkConnection(): StringResource = StringResource(
    "string:no_network_connection",
    "no_network_connection",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3548,
            57,
        ),
    )
)

private val noSimCardMessageResource: Lazy<StringResource> =
    lazy { createNoSimCardMessage() }

/**
 * 91 bytes from 3606 end at 3696, and no_sim_card_title starts at 3698.
 */
private fun createNoSimCardMessage(): StringResource = StringResource(
    "string:no_sim_card_message",
    "no_sim_card_message",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3606,
            91,
        ),
    )
)

private val noSimCardTitleResource: Lazy<StringResource> =
    lazy { createNoSimCardTitle() }

/**
 * 3698 + 37 = 3735 is the gap byte before no at 3736.
 */
private fun createNoSimCardTitle(): StringResource = StringResource(
    "string:no_sim_card_title",
    "no_sim_card_title",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3698,
            37,
        ),
    )
)

public fun StringKeys.AuthStringKeys.offerNotReady(): StringResource =
    offerNotReadyResource.value

private val offerNotReadyResource: Lazy<StringResource> = lazy { createOfferNotReady() }

/**
 * 47 bytes from 3751 end at 3797, and ok begins at 3799.
 */
private fun createOfferNotReady(): StringResource = StringResource(
    "string:offer_not_ready",
    "offer_not_ready",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3751,
            47,
        ),
    )
)

private val okResource: Lazy<StringResource> = lazy { createOk() }

/**
 * 3799 + 14 = 3813 is the gap byte, then on_continue at 3814.
 */
private fun createOk(): StringResource = StringResource(
    "string:ok",
    "ok",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3799,
            14,
        ),
    )
)

public fun StringKeys.AuthStringKeys.onContinue(): StringResource =
    onContinueResource.value

private val onContinueResource: Lazy<StringResource> = lazy { createOnContinue() }

/**
 * 31 bytes from 3814, and optional_update_app_description follows at 3846.
 */
private fun createOnContinue(): StringResource = StringResource(
    "string:on_continue",
    "on_continue",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3814,
            31,
        ),
    )
)

public fun StringKeys.AuthStringKeys.optionalUpdateAppDescription(): StringResource =
    optionalUpdateAppDescriptionResource.value

private val optionalUpdateAppDescriptionResource: Lazy<StringResource> =
    lazy { createOptionalUpdateAppDescription() }

/**
 * 135 bytes, from 3846 to 3980. The title entry follows at 3982, so in the strings file the
 * description comes before the title.
 */
private fun createOptionalUpdateAppDescription(): StringResource = StringResource(
    "string:optional_update_app_description",
    "optional_update_app_description",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3846,
            135,
        ),
    )
)

public fun StringKeys.AuthStringKeys.optionalUpdateAppTitle(): StringResource =
    optionalUpdateAppTitleResource.value

private val optionalUpdateAppTitleResource: Lazy<StringResource> =
    lazy { createOptionalUpdateAppTitle() }

/**
 * 3982 + 61 = 4043 is the gap byte before password at 4044.
 */
private fun createOptionalUpdateAppTitle(): StringResource = StringResource(
    "string:optional_update_app_title",
    "optional_update_app_title",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            3982,
            61,
        ),
    )
)

public fun StringKeys.AuthStringKeys.password(): StringResource =
    passwordResource.value

private val passwordResource: Lazy<StringResource> = lazy { createPassword() }

/**
 * 28 bytes from 4044. pay_amount_template follows at 4073, ahead of pay.
 */
private fun createPassword(): StringResource = StringResource(
    "string:password",
    "password",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4044,
            28,
        ),
    )
)

private val payResource: Lazy<StringResource> = lazy { createPay() }

/**
 * pay starts at 4113, which is 4073 + 39 + 1, so it comes after its template entry. It runs 15
 * bytes.
 */
private fun createPay(): StringResource = StringResource(
    "string:pay",
    "pay",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4113,
            15,
        ),
    )
)

private val payAmountTemplateResource: Lazy<StringResource> =
    lazy { createPayAmountTemplate() }

/**
 * Bytes 4073 to 4111.
 */
private fun createPayAmountTemplate(): StringResource = StringResource(
    "string:pay_amount_template",
    "pay_amount_template",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4073,
            39,
        ),
    )
)

private val permissionRationaleResource: Lazy<StringResource> =
    lazy { createPermissionRationale() }

/**
 * 152 bytes from 4129 end at 4280, the longest span in this file, and phone_number starts at 4282.
 */
private fun createPermissionRationale(): StringResource = StringResource(
    "string:permission_rationale",
    "permission_rationale",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4129,
            152,
        ),
    )
)

public fun StringKeys.AuthStringKeys.phoneNumber(): StringResource =
    phoneNumberResource.value

private val phoneNumberResource: Lazy<StringResource> = lazy { createPhoneNumber() }

/**
 * 4282 + 36 = 4318 is the gap byte, with pin_for_phone at 4319.
 */
private fun createPhoneNumber(): StringResource = StringResource(
    "string:phone_number",
    "phone_number",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4282,
            36,
        ),
    )
)

private val pinForPhoneResource: Lazy<StringResource> = lazy { createPinForPhone() }

/**
 * 49 bytes from 4319, and place_of_birth follows at 4369.
 */
private fun createPinForPhone(): StringResource = StringResource(
    "string:pin_for_phone",
    "pin_for_phone",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4319,
            49,
        ),
    )
)

private val placeOfBirthResource: Lazy<StringResource> = lazy { createPlaceOfBirth() }

/**
 * 4369 + 42 = 4411 is the gap byte before please_relogin at 4412.
 */
private fun createPlaceOfBirth(): StringResource = StringResource(
    "string:place_of_birth",
    "place_of_birth",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4369,
            42,
        ),
    )
)

public fun StringKeys.AuthStringKeys.pleaseRelogin(): StringResource =
    pleaseReloginResource.value

private val pleaseReloginResource: Lazy<StringResource> = lazy { createPleaseRelogin() }

/**
 * 66 bytes end at 4477, and please_try_again_later_exception_dialog starts at 4479.
 */
private fun createPleaseRelogin(): StringResource = StringResource(
    "string:please_relogin",
    "please_relogin",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4412,
            66,
        ),
    )
)

public fun StringKeys.AuthStringKeys.pleaseTryAgainLaterExceptionDialog():
    StringResource = pleaseTryAgainLaterExceptionDialogResource.value

private val pleaseTryAgainLaterExceptionDialogResource: Lazy<StringResource> =
    lazy { createPleaseTryAgainLaterExceptionDialog() }

/**
 * 4479 + 135 = 4614 is the gap byte, with please_wait at 4615.
 */
private fun createPleaseTryAgainLaterExceptionDialog(): StringResource = StringResource(
    "string:please_try_again_later_exception_dialog",
    "please_try_again_later_exception_dialog",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4479,
            135,
        ),
    )
)

public fun StringKeys.AuthStringKeys.pleaseWait(): StringResource =
    pleaseWaitResource.value

private val pleaseWaitResource: Lazy<StringResource> = lazy { createPleaseWait() }

/**
 * 35 bytes from 4615, and proceed follows at 4651.
 */
private fun createPleaseWait(): StringResource = StringResource(
    "string:please_wait",
    "please_wait",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4615,
            35,
        ),
    )
)

private val proceedResource: Lazy<StringResource> = lazy { createProceed() }

/**
 * 4651 + 27 = 4678 is the gap byte, then recommended at 4679.
 */
private fun createProceed(): StringResource = StringResource(
    "string:proceed",
    "proceed",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4651,
            27,
        ),
    )
)

/**
 * Despite its name, this accessor reads acceptResource, so the key behind it is accept, not a key
 * formed from the function name.
 */
public fun StringKeys.AuthStringKeys.pseudoAccept(): StringResource =
    acceptResource.value

private val acceptResource: Lazy<StringResource> = lazy { createAccept() }

/**
 * Offset 10 makes accept the first entry in the strings file, even though it is declared near the
 * end here. It ends at 31, and affiliate_consent starts at 33.
 */
private fun createAccept(): StringResource = StringResource(
    "string:accept",
    "accept",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            10,
            22,
        ),
    )
)

private val recommendedResource: Lazy<StringResource> = lazy { createRecommended() }

/**
 * 35 bytes from 4679 end at 4713. refresh_status, at 4715, comes before refresh.
 */
private fun createRecommended(): StringResource = StringResource(
    "string:recommended",
    "recommended",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4679,
            35,
        ),
    )
)

private val refreshResource: Lazy<StringResource> = lazy { createRefresh() }

/**
 * refresh starts at 4758, which is 4715 + 42 + 1, and takes 27 bytes. register follows at 4786.
 */
private fun createRefresh(): StringResource = StringResource(
    "string:refresh",
    "refresh",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4758,
            27,
        ),
    )
)

public fun StringKeys.AuthStringKeys.refreshStatus(): StringResource =
    refreshStatusResource.value

private val refreshStatusResource: Lazy<StringResource> =
    lazy { createRefreshStatus() }

/**
 * Bytes 4715 to 4756.
 */
private fun createRefreshStatus(): StringResource = StringResource(
    "string:refresh_status",
    "refresh_status",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4715,
            42,
        ),
    )
)

private val registerResource: Lazy<StringResource> = lazy { createRegister() }

/**
 * 4786 + 28 = 4814 is the gap byte, with scroll_to_bottom at 4815.
 */
private fun createRegister(): StringResource = StringResource(
    "string:register",
    "register",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4786,
            28,
        ),
    )
)

private val scrollToBottomResource: Lazy<StringResource> =
    lazy { createScrollToBottom() }

/**
 * 48 bytes from 4815, and security_answer follows at 4864.
 */
private fun createScrollToBottom(): StringResource = StringResource(
    "string:scroll_to_bottom",
    "scroll_to_bottom",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4815,
            48,
        ),
    )
)

public fun StringKeys.AuthStringKeys.securityAnswer(): StringResource =
    securityAnswerResource.value

private val securityAnswerResource: Lazy<StringResource> =
    lazy { createSecurityAnswer() }

/**
 * 4864 + 43 = 4907 is the gap byte, then sign at 4908.
 */
private fun createSecurityAnswer(): StringResource = StringResource(
    "string:security_answer",
    "security_answer",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4864,
            43,
        ),
    )
)

public fun StringKeys.AuthStringKeys.sign(): StringResource =
    signResource.value

private val signResource: Lazy<StringResource> = lazy { createSign() }

/**
 * 20 bytes from 4908. startup_error_message follows at 4929, ahead of start.
 */
private fun createSign(): StringResource = StringResource(
    "string:sign",
    "sign",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4908,
            20,
        ),
    )
)

private val startResource: Lazy<StringResource> = lazy { createStart() }

/**
 * start begins at 5103, which is 5051 + 51 + 1, after both startup entries, and it ends at 5123.
 */
private fun createStart(): StringResource = StringResource(
    "string:start",
    "start",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            5103,
            21,
        ),
    )
)

public fun StringKeys.AuthStringKeys.startupErrorMessage(): StringResource =
    startupErrorMessageResource.value

private val startupErrorMessageResource: Lazy<StringResource> =
    lazy { createStartupErrorMessage() }

/**
 * 121 bytes from 4929 end at 5049, and startup_error_title follows at 5051.
 */
private fun createStartupErrorMessage(): StringResource = StringResource(
    "string:startup_error_message",
    "startup_error_message",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            4929,
            121,
        ),
    )
)

public fun StringKeys.AuthStringKeys.startupErrorTitle(): StringResource =
    startupErrorTitleResource.value

private val startupErrorTitleResource: Lazy<StringResource> =
    lazy { createStartupErrorTitle() }

/**
 * 5051 + 51 = 5102 is the gap byte before start at 5103.
 */
private fun createStartupErrorTitle(): StringResource = StringResource(
    "string:startup_error_title",
    "startup_error_title",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            5051,
            51,
        ),
    )
)

public fun StringKeys.AuthStringKeys.store(): StringResource =
    storeResource.value

private val storeResource: Lazy<StringResource> = lazy { createStore() }

/**
 * 5125 + 21 = 5146 is the first byte past store, which is the entry with the highest offset in
 * this file.
 */
private fun createStore(): StringResource = StringResource(
    "string:store",
    "store",
    setOf(
        ResourceItem(
            setOf(),
            "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr",
            5125,
            21,
        ),
    )
)
