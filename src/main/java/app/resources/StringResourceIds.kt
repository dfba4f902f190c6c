/*
 * Defines lazily created StringResource handles for the app's shared strings, exposed as extension
 * properties on AppStrings. Reading a property calls value on its private lazy, whose factory
 * builds a StringResource with one ResourceItem pointing into strings.commonMain.cvr; the lazy
 * then keeps that instance for later reads. Factories share no state and may run in any order. The
 * file-level opt-in is needed because the StringResource and ResourceItem constructors used by
 * every factory are internal resource API.
 */
@file:OptIn(InternalResourceApi::class)

package app.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource
import kotlin.collections.setOf

/**
 * Receiver of the strings of group.sunfinance.app.resources; it only scopes the accessor names.
 */
object AppStrings

/**
 * Same lazy pattern as the fonts: each string resource is built once on first read, then shared,
 * with concurrent first readers getting one instance.
 */
private val brandStringLazy = lazy { createBrandString() }

/**
 * The first read runs createBrandString; every later read returns the same StringResource without
 * calling the factory again.
 */
val AppStrings.brandString: StringResource
    get() = brandStringLazy.value

/**
 * The first argument is always "string:" followed by the second; a rename must change both
 * together. Every entry in this file points into the same strings.commonMain.cvr path, so moving
 * that file means editing each entry.
 */
private fun createBrandString(): StringResource {
    // With emptySet() qualifiers this single item is the only variant and matches under any
    // configuration; the two numbers are the entry's byte offset and size inside the .cvr file, so
    // 51 and 29 cover bytes 51 through 79.
    return StringResource(
        "string:brand", "brand", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                51,
                29,
            )
        )
    )
}

/**
 * Holds the brand_phrase resource, created by createBrandPhraseString on the first read of value.
 */
private val brandPhraseStringLazy = lazy { createBrandPhraseString() }

private fun createBrandPhraseString(): StringResource {
    // Offset 10 and size 40 cover bytes 10 through 49, ending before brand's offset of 51.
    return StringResource(
        "string:brand_phrase", "brand_phrase", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                10,
                40,
            )
        )
    )
}

private val clientAppInstallationLinkStringLazy = lazy { createClientAppInstallationLinkString() }

val AppStrings.clientAppInstallationLinkString: StringResource
    get() = clientAppInstallationLinkStringLazy.value

/**
 * Key and name differ only by the string: prefix, as in every factory here; this entry starts at
 * offset 81 and spans 68 bytes.
 */
private fun createClientAppInstallationLinkString(): StringResource {
    return StringResource(
        "string:client_app_installation_link", "client_app_installation_link", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                81,
                68,
            )
        )
    )
}

private val contactUsDescriptionStringLazy = lazy { createContactUsDescriptionString() }

val AppStrings.contactUsDescriptionString: StringResource
    get() = contactUsDescriptionStringLazy.value

private fun createContactUsDescriptionString(): StringResource {
    // Offset 150 plus size 134 ends at byte 283, before contact_us_working_hours begins at 285.
    return StringResource(
        "string:contact_us_description", "contact_us_description", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                150,
                134,
            )
        )
    )
}

private val contactUsWorkingHoursStringLazy = lazy { createContactUsWorkingHoursString() }

val AppStrings.contactUsWorkingHoursString: StringResource
    get() = contactUsWorkingHoursStringLazy.value

private fun createContactUsWorkingHoursString(): StringResource {
    // Offset 285 with size 80 ends at byte 364; the next entry, currency_prefix, begins at 366.
    return StringResource(
        "string:contact_us_working_hours", "contact_us_working_hours", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                285,
                80,
            )
        )
    )
}

private val currencyStringLazy = lazy { createCurrencyString() }

private fun createCurrencyString(): StringResource {
    // Offset 402 comes after currency_prefix's 366, so factory order in this file does not follow
    // entry order in the .cvr file.
    return StringResource(
        "string:currency", "currency", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                402,
                20,
            )
        )
    )
}

private val currencyPrefixStringLazy = lazy { createCurrencyPrefixString() }

/**
 * Each accessor reads only its own lazy, so no accessor depends on another's initialization.
 */
val AppStrings.currencyPrefixString: StringResource
    get() = currencyPrefixStringLazy.value

private fun createCurrencyPrefixString(): StringResource {
    return StringResource(
        "string:currency_prefix", "currency_prefix", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                366,
                35,
            )
        )
    )
}

private val loginWelcomeStringLazy = lazy { createLoginWelcomeString() }

private fun createLoginWelcomeString(): StringResource {
    // login_welcome starts at offset 423 for 41 bytes, right after currency's bytes 402 through
    // 421.
    return StringResource(
        "string:login_welcome", "login_welcome", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                423,
                41,
            )
        )
    )
}

private val mobilePrefixStringLazy = lazy { createMobilePrefixString() }

val AppStrings.mobilePrefixString: StringResource
    get() = mobilePrefixStringLazy.value

private fun createMobilePrefixString(): StringResource {
    // Entry at offset 465 for 29 bytes, ending at byte 493.
    return StringResource(
        "string:mobile_prefix", "mobile_prefix", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                465,
                29,
            )
        )
    )
}

private val nationalIdMaxLengthStringLazy = lazy { createNationalIdMaxLengthString() }

val AppStrings.nationalIdMaxLengthString: StringResource
    get() = nationalIdMaxLengthStringLazy.value

private fun createNationalIdMaxLengthString(): StringResource {
    // Offset 495 and size 34 place this entry after mobile_prefix.
    return StringResource(
        "string:national_id_max_length", "national_id_max_length", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                495,
                34,
            )
        )
    )
}

private val supportNumberStringLazy = lazy { createSupportNumberString() }

val AppStrings.supportNumberString: StringResource
    get() = supportNumberStringLazy.value

private fun createSupportNumberString(): StringResource {
    // support_number has the highest offset, 530, and with size 42 reaches byte 571, the last byte
    // any entry here points to.
    return StringResource(
        "string:support_number", "support_number", setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                530,
                42,
            )
        )
    )
}
