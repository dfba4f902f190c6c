/*
 * Declares StringResource handles as extension properties, each built through lazy on first read
 * and then reused, that point into one shared .cvr values file by byte offset and length rather
 * than holding text. Every id is "string:" followed by the key, so renaming one means renaming
 * both. Sorted by offset, each record starts one byte after the previous one ends, so changing one
 * size shifts every later offset. Every item has an empty qualifier set, giving a single default
 * variant.
 */
@file:OptIn(InternalResourceApi::class)

package app.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Bytes 5147 to 5216; byte 5217 is the gap before tryAgain at 5218.
 */
internal val StringKeys.AuthStringKeys.topBarSearchPlaceholder: StringResource by lazy {
      StringResource(id = "string:top_bar_search_placeholder", key = "top_bar_search_placeholder", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5147L, 70L)))
}

/**
 * Ends at 5246; next by offset is updateAppDescription at 5248, not updateApp.
 */
internal val StringKeys.AuthStringKeys.tryAgain: StringResource by lazy {
      StringResource(id = "string:try_again", key = "try_again", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5218L, 29L)))
}

/**
 * 5412 = 5363 + 48 + 1, so in the file it follows updateAppTitle, which is declared after it.
 */
internal val StringKeys.AuthStringKeys.updateApp: StringResource by lazy {
      StringResource(id = "string:update_app", key = "update_app", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5412L, 98L)))
}

/**
 * First update record in the file: its 114 bytes end at 5361, with the gap at 5362.
 */
internal val StringKeys.AuthStringKeys.updateAppDescription: StringResource by lazy {
      StringResource(id = "string:update_app_description", key = "update_app_description", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5248L, 114L)))
}

/**
 * Spans 5363 to 5410, directly before updateApp.
 */
internal val StringKeys.AuthStringKeys.updateAppTitle: StringResource by lazy {
      StringResource(id = "string:update_app_title", key = "update_app_title", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5363L, 48L)))
}

/**
 * 5511 = 5412 + 98 + 1, following updateApp.
 */
internal val StringKeys.AuthStringKeys.update: StringResource by lazy {
      StringResource(id = "string:update", key = "update", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5511L, 22L)))
}

/**
 * 5534 = 5511 + 22 + 1; from update onward, declaration order and file order match.
 */
internal val StringKeys.AuthStringKeys.username: StringResource by lazy {
      StringResource(id = "string:username", key = "username", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5534L, 28L)))
}

/**
 * Reads 58 bytes starting at 5563 = 5534 + 28 + 1.
 */
internal val StringKeys.AuthStringKeys.validationInvalidDob: StringResource by lazy {
      StringResource(id = "string:validation_invalid_dob", key = "validation_invalid_dob", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5563L, 58L)))
}

/**
 * 5622 = 5563 + 58 + 1.
 */
internal val StringKeys.AuthStringKeys.validationInvalidEmail: StringResource by lazy {
      StringResource(id = "string:validation_invalid_email", key = "validation_invalid_email", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5622L, 52L)))
}

/**
 * 5675 = 5622 + 52 + 1; its 47 bytes end at 5721.
 */
internal val StringKeys.AuthStringKeys.validationInvalidImei: StringResource by lazy {
      StringResource(id = "string:validation_invalid_imei", key = "validation_invalid_imei", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5675L, 47L)))
}

/**
 * 5723 = 5675 + 47 + 1.
 */
internal val StringKeys.AuthStringKeys.validationInvalidPhoneNumber: StringResource by lazy {
      StringResource(id = "string:validation_invalid_phone_number", key = "validation_invalid_phone_number", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5723L, 67L)))
}

// Initialized but never exposed through an accessor.
private val StringKeys.AuthStringKeys.validationMaxAmount: StringResource by lazy {
      // 5791 = 5723 + 67 + 1, so its bytes sit between the phone and max-length records.
      StringResource(id = "string:validation_max_amount", key = "validation_max_amount", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5791L, 61L)))
}

/**
 * 5853 = 5791 + 61 + 1.
 */
internal val StringKeys.AuthStringKeys.validationMaxLength: StringResource by lazy {
      StringResource(id = "string:validation_max_length", key = "validation_max_length", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5853L, 69L)))
}

// Initialized but never exposed through an accessor.
private val StringKeys.AuthStringKeys.validationMinAmount: StringResource by lazy {
      // 5923 = 5853 + 69 + 1.
      StringResource(id = "string:validation_min_amount", key = "validation_min_amount", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5923L, 61L)))
}

/**
 * 5985 = 5923 + 61 + 1; same 69-byte length as validationMaxLength.
 */
internal val StringKeys.AuthStringKeys.validationMinLength: StringResource by lazy {
      StringResource(id = "string:validation_min_length", key = "validation_min_length", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 5985L, 69L)))
}

/**
 * 6055 = 5985 + 69 + 1.
 */
internal val StringKeys.AuthStringKeys.validationNotEmpty: StringResource by lazy {
      StringResource(id = "string:validation_not_empty", key = "validation_not_empty", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 6055L, 56L)))
}

/**
 * Shortest record here, spanning 6112 to 6126.
 */
internal val StringKeys.AuthStringKeys.yes: StringResource by lazy {
      StringResource(id = "string:yes", key = "yes", items = setOf(ResourceItem(setOf(),
                  "composeResources/group.sunfinance.resources.common/values/strings.commonMain.cvr", 6112L, 15L)))
}
