/*
 * Builds the inbox texts as StringResource values by hand; the file-wide opt-in is what allows
 * calling their internal resource-API constructors.
 */
@file:OptIn(InternalResourceApi::class)

package notifications.ui

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Texts of the notifications inbox. They live in the notification feature's own packed strings
 * file, laid out like the other modules' files: each entry is one line, located by its byte
 * offset and size, so the numbers here must change together with that file.
 */
internal object NotificationStrings {
    /**
     * Every entry reads this one file.
     */
    private const val PATH =
        "composeResources/group.sunfinance.feature.notification/values/strings.commonMain.cvr"

    /**
     * by lazy builds the resource once, on the first read from any thread, under the default
     * synchronized mode, and reuses it afterwards.
     */
    val deleteAll: StringResource by lazy { notificationString("delete_all", 10, 34) }

    val markAllAsRead: StringResource by lazy { notificationString("mark_all_as_read", 45, 48) }

    val noNotifications: StringResource by lazy { notificationString("no_notifications", 94, 52) }

    val notifications: StringResource by lazy { notificationString("notifications", 147, 41) }

    // The id is the key with a "string:" prefix; the empty qualifier set makes it the only variant.
    private fun notificationString(key: String, offset: Long, size: Long) =
        StringResource("string:$key", key, setOf(ResourceItem(setOf(), PATH, offset, size)))
}
