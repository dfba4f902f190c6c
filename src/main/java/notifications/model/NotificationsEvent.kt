/*
 * Events sent to the view model. Those about one notification carry its Long id, and as data
 * classes or data objects they compare by value.
 */
package notifications.model

import app.camera.ui.ProgressEffectBase

/**
 * What the inbox list and the detail screen ask of NotificationsViewModel.
 */
sealed class NotificationsEvent : ProgressEffectBase {

    /** The list is shown (again): read the inbox. */
    data object Idle : NotificationsEvent()

    data object Retry : NotificationsEvent()

    data class NotificationClick(val id: Long) : NotificationsEvent()

    /** The detail of [id] is shown: it counts as read from now on. */
    data class OpenDetail(val id: Long) : NotificationsEvent()

    /** Open the link the notification's push came with. */
    data class ViewDetailEvent(val id: Long) : NotificationsEvent()

    data object MarkAllAsRead : NotificationsEvent()

    data object DeleteAll : NotificationsEvent()
}
