/*
 * One-off effects for the inbox screens. All of them are navigation, carrying a notification id,
 * the link to open, or nothing.
 */
package notifications.model

import app.camera.ui.UiEffect

sealed class NotificationsEffect : UiEffect {

    sealed class Navigation : NotificationsEffect() {

        data class NavigateToDetail(val id: Long) : Navigation()

        /** The opened notification is gone (deleted meanwhile). */
        data object NavigateBackEffect : Navigation()

        data class OpenLink(val link: String) : Navigation()
    }
}
