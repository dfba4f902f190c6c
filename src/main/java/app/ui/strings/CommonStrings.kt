/*
 * Declares the design-system strings as Compose Multiplatform StringResource descriptors, each
 * built lazily and exposed as an extension property on the ResStrings object. Every descriptor
 * pairs a lookup key and a name with a single ResourceItem that has no qualifiers and points at a
 * region of the same strings.commonMain.cvr file, given as an offset and a size. A getter reads
 * its lazy holder, so the descriptor is created on first access and the same instance is returned
 * afterwards. The opt-in is required because the StringResource and ResourceItem constructors used
 * here belong to the internal resource API.
 */
@file:OptIn(InternalResourceApi::class)

package app.ui.strings

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/** Receiver of the design-system strings of group.sunfinance.core.designsystem; it only scopes the names. */
object ResStrings

// Lazily built entries of strings.commonMain.cvr
private val cancelResource = lazy {
    // Key "string:cancel" is the lookup id and "cancel" is the resource name; offset 10 and size
    // 22 select the part of the file that holds this entry.
    StringResource(
        "string:cancel", "cancel",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 10, 22
            )
        )
    )
}
/**
 * Regions follow one another without overlapping: cancel covers positions 10 through 31 (10 + 22 −
 * 1), and this entry starts at 33.
 */
private val cdBackButtonResource = lazy {
    StringResource(
        "string:cd_back_button", "cd_back_button",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 33, 30
            )
        )
    )
}
private val cdEditButtonResource = lazy {
    StringResource(
        "string:cd_edit_button", "cd_edit_button",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 64, 30
            )
        )
    )
}
private val cdHelpButtonResource = lazy {
    StringResource(
        "string:cd_help_button", "cd_help_button",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 95, 30
            )
        )
    )
}
private val cdMoreInfoResource = lazy {
    StringResource(
        "string:cd_more_info", "cd_more_info",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 126, 32
            )
        )
    )
}
private val cdSelectDateResource = lazy {
    StringResource(
        "string:cd_select_date", "cd_select_date",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 159, 38
            )
        )
    )
}
private val cdStepOfTotalResource = lazy {
    StringResource(
        "string:cd_step_of_total", "cd_step_of_total",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 198, 48
            )
        )
    )
}
/**
 * Each ResourceItem has an empty qualifier set, so this single entry is the one chosen whatever
 * the current locale or configuration.
 */
private val clearResource = lazy {
    StringResource(
        "string:clear", "clear",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 247, 21
            )
        )
    )
}
private val datePlaceholderResource = lazy {
    StringResource(
        "string:date_placeholder", "date_placeholder",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 269, 40
            )
        )
    )
}
private val hidePasswordResource = lazy {
    StringResource(
        "string:hide_password", "hide_password",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 310, 41
            )
        )
    )
}
private val okResource = lazy {
    StringResource(
        "string:ok", "ok",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 352, 14
            )
        )
    )
}
private val pasteResource = lazy {
    StringResource(
        "string:paste", "paste",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 367, 21
            )
        )
    )
}
private val showPasswordResource = lazy {
    StringResource(
        "string:show_password", "show_password",
        setOf(
            ResourceItem(
                emptySet(),
                "composeResources/group.sunfinance.core.designsystem/values/strings.commonMain.cvr", 389, 41
            )
        )
    )
}

/**
 * The getter only reads the lazy value, and the default lazy mode is synchronized, so concurrent
 * first reads still build just one instance.
 */
val ResStrings.cancel: StringResource
    get() = cancelResource.value

val ResStrings.cdBackButton: StringResource
    get() = cdBackButtonResource.value

val ResStrings.clear: StringResource
    get() = clearResource.value

val ResStrings.paste: StringResource
    get() = pasteResource.value
