package notifications.model

import app.application.Notification
import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState

/**
 * The inbox, newest first, and the notification open in detail; the list and the detail share
 * one NotificationsViewModel and so this state.
 */
data class NotificationDetailState(
    val notifications: List<Notification> = emptyList(),
    val notification: Notification? = null,
    val loadingState: LoadingState = LoadingState.Idle,
) : CameraStateBase
