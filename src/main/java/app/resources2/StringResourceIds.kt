package app.resources2

import Ra.C_2
import Ra.L_2
import p9.d0_2

/**
 * Same lazy pattern as the fonts: each string resource is built once on first read, then shared,
 * with concurrent first readers getting one instance.
 */
private val brandStringLazy = lazy { createBrandString() }

val AppStrings.brandString: L_2
    get() = brandStringLazy.value

/**
 * The first argument is always "string:" followed by the second; a rename must change both
 * together. Every entry in this file points into the same strings.commonMain.cvr path, so moving
 * that file means editing each entry.
 */
private fun createBrandString(): L_2 {
    return L_2(
        "string:brand", "brand", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                51,
                29,
            )
        )
    )
}

private val brandPhraseStringLazy = lazy { createBrandPhraseString() }

private fun createBrandPhraseString(): L_2 {
    return L_2(
        "string:brand_phrase", "brand_phrase", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                10,
                40,
            )
        )
    )
}

private val clientAppInstallationLinkStringLazy = lazy { createClientAppInstallationLinkString() }

val AppStrings.clientAppInstallationLinkString: L_2
    get() = clientAppInstallationLinkStringLazy.value

private fun createClientAppInstallationLinkString(): L_2 {
    return L_2(
        "string:client_app_installation_link", "client_app_installation_link", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                81,
                68,
            )
        )
    )
}

private val contactUsDescriptionStringLazy = lazy { createContactUsDescriptionString() }

val AppStrings.contactUsDescriptionString: L_2
    get() = contactUsDescriptionStringLazy.value

private fun createContactUsDescriptionString(): L_2 {
    return L_2(
        "string:contact_us_description", "contact_us_description", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                150,
                134,
            )
        )
    )
}

private val contactUsWorkingHoursStringLazy = lazy { createContactUsWorkingHoursString() }

val AppStrings.contactUsWorkingHoursString: L_2
    get() = contactUsWorkingHoursStringLazy.value

private fun createContactUsWorkingHoursString(): L_2 {
    return L_2(
        "string:contact_us_working_hours", "contact_us_working_hours", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                285,
                80,
            )
        )
    )
}

private val currencyStringLazy = lazy { createCurrencyString() }

private fun createCurrencyString(): L_2 {
    return L_2(
        "string:currency", "currency", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                402,
                20,
            )
        )
    )
}

private val currencyPrefixStringLazy = lazy { createCurrencyPrefixString() }

val AppStrings.currencyPrefixString: L_2
    get() = currencyPrefixStringLazy.value

private fun createCurrencyPrefixString(): L_2 {
    return L_2(
        "string:currency_prefix", "currency_prefix", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                366,
                35,
            )
        )
    )
}

private val loginWelcomeStringLazy = lazy { createLoginWelcomeString() }

private fun createLoginWelcomeString(): L_2 {
    return L_2(
        "string:login_welcome", "login_welcome", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                423,
                41,
            )
        )
    )
}

private val mobilePrefixStringLazy = lazy { createMobilePrefixString() }

val AppStrings.mobilePrefixString: L_2
    get() = mobilePrefixStringLazy.value

private fun createMobilePrefixString(): L_2 {
    return L_2(
        "string:mobile_prefix", "mobile_prefix", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                465,
                29,
            )
        )
    )
}

private val nationalIdMaxLengthStringLazy = lazy { createNationalIdMaxLengthString() }

val AppStrings.nationalIdMaxLengthString: L_2
    get() = nationalIdMaxLengthStringLazy.value

private fun createNationalIdMaxLengthString(): L_2 {
    return L_2(
        "string:national_id_max_length", "national_id_max_length", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                495,
                34,
            )
        )
    )
}

private val supportNumberStringLazy = lazy { createSupportNumberString() }

val AppStrings.supportNumberString: L_2
    get() = supportNumberStringLazy.value

private fun createSupportNumberString(): L_2 {
    return L_2(
        "string:support_number", "support_number", d0_2.d(
            C_2(
                d0_2.f(),
                "composeResources/group.sunfinance.app.resources/values/strings.commonMain.cvr",
                530,
                42,
            )
        )
    )
}
