/*
 * Describes the sixteen app-lock UI strings as Compose Multiplatform StringResource objects, all
 * stored in one shared strings.commonMain.cvr file. Each resource pairs a "string:" id with its
 * key and a single ResourceItem that gives the file path, a byte offset and a size. Each private
 * init function builds one resource. Each is wrapped in a lazy holder, and a public extension
 * property on PinEnterStringKeys reads that holder. The first read of a property builds its
 * resource, and every later read returns that same instance.
 */
@file:OptIn(InternalResourceApi::class)

package applock.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/** Receiver of the app-lock strings of group.sunfinance.core.applock.ui; it only scopes the names. */
object PinEnterStringKeys

/**
 * Each holder uses Kotlin's default synchronized lazy, so concurrent first reads still run its
 * init function only once.
 */
private val pinSetupTitleResource = lazy { initPinSetupTitle() }
private val pinSetupDescriptionResource = lazy { initPinSetupDescription() }
private val pinEnterTitleResource = lazy { initPinEnterTitle() }
private val pinEnterDescriptionResource = lazy { initPinEnterDescription() }
private val pinEnterInvalidPinResource = lazy { initPinEnterInvalidPin() }
private val pinEnterPinResource = lazy { initPinEnterPin() }
/**
 * The long names are split over two lines only for width and behave exactly like the single-line
 * holders above.
 */
private val pinEnterUseBiometricAuthenticationResource =
    lazy { initPinEnterUseBiometricAuthentication() }
private val pinConfirmTitleResource = lazy { initPinConfirmTitle() }
private val pinConfirmDescriptionResource = lazy { initPinConfirmDescription() }
private val pinConfirmEnterPinResource = lazy { initPinConfirmEnterPin() }
private val biometricAuthenticationPromptTitleResource =
    lazy { initBiometricAuthenticationPromptTitle() }
private val biometricAuthenticationPromptDescriptionResource =
    lazy { initBiometricAuthenticationPromptDescription() }
private val biometricAuthenticationPromptNegativeResource =
    lazy { initBiometricAuthenticationPromptNegative() }
private val biometricSetupPromptTitleResource =
    lazy { initBiometricSetupPromptTitle() }
private val biometricSetupPromptDescriptionResource =
    lazy { initBiometricSetupPromptDescription() }
private val biometricSetupPromptNegativeResource =
    lazy { initBiometricSetupPromptNegative() }

/**
 * Each getter ignores its receiver and only forwards to the matching lazy holder. A new string
 * needs an init function, a holder and a property, all sharing the same key.
 */
val PinEnterStringKeys.pinSetupTitle: StringResource get() = pinSetupTitleResource.value
val PinEnterStringKeys.pinSetupDescription: StringResource get() = pinSetupDescriptionResource.value
val PinEnterStringKeys.pinEnterTitle: StringResource get() = pinEnterTitleResource.value
val PinEnterStringKeys.pinEnterDescription: StringResource get() = pinEnterDescriptionResource.value
val PinEnterStringKeys.pinEnterInvalidPin: StringResource get() = pinEnterInvalidPinResource.value
val PinEnterStringKeys.pinEnterPin: StringResource get() = pinEnterPinResource.value
val PinEnterStringKeys.pinEnterUseBiometricAuthentication: StringResource get() = pinEnterUseBiometricAuthenticationResource.value
val PinEnterStringKeys.pinConfirmTitle: StringResource get() = pinConfirmTitleResource.value
val PinEnterStringKeys.pinConfirmDescription: StringResource get() = pinConfirmDescriptionResource.value
val PinEnterStringKeys.pinConfirmEnterPin: StringResource get() = pinConfirmEnterPinResource.value
val PinEnterStringKeys.biometricAuthenticationPromptTitle: StringResource get() = biometricAuthenticationPromptTitleResource.value
val PinEnterStringKeys.biometricAuthenticationPromptDescription: StringResource get() = biometricAuthenticationPromptDescriptionResource.value
val PinEnterStringKeys.biometricAuthenticationPromptNegative: StringResource get() = biometricAuthenticationPromptNegativeResource.value
val PinEnterStringKeys.biometricSetupPromptTitle: StringResource get() = biometricSetupPromptTitleResource.value
val PinEnterStringKeys.biometricSetupPromptDescription: StringResource get() = biometricSetupPromptDescriptionResource.value
val PinEnterStringKeys.biometricSetupPromptNegative: StringResource get() = biometricSetupPromptNegativeResource.value

/**
 * The empty qualifier set makes this the one unqualified variant. Offset 537 plus size 91 ends at
 * byte 628, and the next key starts at 629, so the entries are packed in key order with one byte
 * between them.
 */
private fun initPinConfirmDescription(): StringResource =
    StringResource(
        "string:pin_confirm_description", "pin_confirm_description",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 537L, 91L)),
    )

/**
 * Offset 629 plus size 57 reaches byte 686. pin_confirm_title therefore starts at 687.
 */
private fun initPinConfirmEnterPin(): StringResource =
    StringResource(
        "string:pin_confirm_enter_pin", "pin_confirm_enter_pin",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 629L, 57L)),
    )

/**
 * Offset 687 plus size 53 reaches byte 740, and pin_enter_description follows at 741. Changing the
 * text in the file shifts every later offset, so these numbers must change together with it.
 */
private fun initPinConfirmTitle(): StringResource =
    StringResource(
        "string:pin_confirm_title", "pin_confirm_title",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 687L, 53L)),
    )

/**
 * Offset 741 plus size 97 reaches byte 838, and pin_enter_invalid_pin follows at 839.
 */
private fun initPinEnterDescription(): StringResource =
    StringResource(
        "string:pin_enter_description", "pin_enter_description",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 741L, 97L)),
    )

/**
 * Offset 839 plus size 53 reaches byte 892, and pin_enter_pin follows at 893.
 */
private fun initPinEnterInvalidPin(): StringResource =
    StringResource(
        "string:pin_enter_invalid_pin", "pin_enter_invalid_pin",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 839L, 53L)),
    )

/**
 * Offset 893 plus size 41 reaches byte 934, and pin_enter_title follows at 935.
 */
private fun initPinEnterPin(): StringResource =
    StringResource(
        "string:pin_enter_pin", "pin_enter_pin",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 893L, 41L)),
    )

/**
 * Offset 935 plus size 51 reaches byte 986, and pin_enter_use_biometric_authentication follows at
 * 987.
 */
private fun initPinEnterTitle(): StringResource =
    StringResource(
        "string:pin_enter_title", "pin_enter_title",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 935L, 51L)),
    )

/**
 * Offset 987 plus size 78 reaches byte 1065, and pin_setup_description follows at 1066.
 */
private fun initPinEnterUseBiometricAuthentication(): StringResource =
    StringResource(
        "string:pin_enter_use_biometric_authentication", "pin_enter_use_biometric_authentication",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 987L, 78L)),
    )

/**
 * This is the largest entry. Offset 1066 plus size 181 reaches byte 1247, and pin_setup_title
 * follows at 1248.
 */
private fun initPinSetupDescription(): StringResource =
    StringResource(
        "string:pin_setup_description", "pin_setup_description",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 1066L, 181L)),
    )

/**
 * This is the last entry in key order. Offset 1248 plus size 47 ends the listed data at byte 1295.
 */
private fun initPinSetupTitle(): StringResource =
    StringResource(
        "string:pin_setup_title", "pin_setup_title",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 1248L, 47L)),
    )

/**
 * This is the first entry in key order, starting at offset 10. Offset 10 plus size 131 reaches
 * byte 141, and biometric_authentication_prompt_negative follows at 142.
 */
private fun initBiometricAuthenticationPromptDescription(): StringResource =
    StringResource(
        "string:biometric_authentication_prompt_description",
        "biometric_authentication_prompt_description",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 10L, 131L)),
    )

/**
 * Offset 142 plus size 56 reaches byte 198, and biometric_authentication_prompt_title follows at
 * 199.
 */
private fun initBiometricAuthenticationPromptNegative(): StringResource =
    StringResource(
        "string:biometric_authentication_prompt_negative", "biometric_authentication_prompt_negative",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 142L, 56L)),
    )

/**
 * Offset 199 plus size 77 reaches byte 276, and biometric_setup_prompt_description follows at 277.
 */
private fun initBiometricAuthenticationPromptTitle(): StringResource =
    StringResource(
        "string:biometric_authentication_prompt_title", "biometric_authentication_prompt_title",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 199L, 77L)),
    )

/**
 * Offset 277 plus size 126 reaches byte 403, and biometric_setup_prompt_negative follows at 404.
 */
private fun initBiometricSetupPromptDescription(): StringResource =
    StringResource(
        "string:biometric_setup_prompt_description", "biometric_setup_prompt_description",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 277L, 126L)),
    )

/**
 * Offset 404 plus size 51 reaches byte 455, and biometric_setup_prompt_title follows at 456.
 */
private fun initBiometricSetupPromptNegative(): StringResource =
    StringResource(
        "string:biometric_setup_prompt_negative", "biometric_setup_prompt_negative",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 404L, 51L)),
    )

/**
 * Offset 456 plus size 80 reaches byte 536, which is just before pin_confirm_description at 537.
 * This closes the gap between the two key groups.
 */
private fun initBiometricSetupPromptTitle(): StringResource =
    StringResource(
        "string:biometric_setup_prompt_title", "biometric_setup_prompt_title",
        setOf(ResourceItem(setOf(),
            "composeResources/group.sunfinance.core.applock.ui/values/strings.commonMain.cvr", 456L, 80L)),
    )
