/*
 * Turns inbox events into reads and writes on the notification store and publishes the results as
 * state, while navigation goes out as one-shot effects. Every store call goes through
 * executeUseCase with a full-screen loading state, so loadingState rises and falls around each
 * call. Each path reloads the whole list afterwards, so the shown inbox always matches the last
 * write. A click only emits a navigation effect; OpenDetail loads the notification into state, and
 * ViewDetailEvent reads its link from there.
 */
package notifications.viewmodel

import app.camera.ui.LoadingState
import app.data.NotificationDao
import app.jobs.BaseViewModel
import app.usecase.loadingResultFlow
import notifications.model.NotificationDetailState
import notifications.model.NotificationsEffect
import notifications.model.NotificationsEvent
import notifier.KmpNotifier

/**
 * The notifications inbox kept by the push handler: lists it, opens one (which marks it read),
 * marks all read and deletes all.
 */
class NotificationsViewModel(
    private val notificationDao: NotificationDao,
) : BaseViewModel<NotificationDetailState, NotificationsEvent, NotificationsEffect>() {

    override fun createInitialState() = NotificationDetailState()

    override fun applyPendingAction(event: NotificationsEvent) {
        when (event) {
            // Idle and Retry pass an empty write, so all they do is reload the list.
            NotificationsEvent.Idle, NotificationsEvent.Retry -> change { }
            is NotificationsEvent.NotificationClick -> sendEffect { NotificationsEffect.Navigation.NavigateToDetail(event.id) }
            is NotificationsEvent.OpenDetail -> openDetail(event.id)
            is NotificationsEvent.ViewDetailEvent -> openLink(event.id)
            NotificationsEvent.MarkAllAsRead -> change { notificationDao.markAllAsRead() }
            NotificationsEvent.DeleteAll -> change { notificationDao.deleteAll() }
        }
    }

    // Runs the write, then reads the inbox again so the list shows its result.
    private fun change(write: suspend () -> Unit) {
        executeUseCase(
            loadingResultFlow(LoadingState.FullScreenLoading) {
                write()
                notificationDao.getAll()
            },
            onSuccess = { list -> setState { copy(notifications = list) } },
            onLoading = { loading -> setState { copy(loadingState = loading) } },
        )
    }

    private fun openDetail(id: Long) {
        executeUseCase(
            loadingResultFlow(LoadingState.FullScreenLoading) {
                notificationDao.markAsRead(id)
                // markAsRead runs before both reads, so the returned notification and list already
                // show it as read. An unknown id gives a null notification, which onSuccess
                // answers with a back navigation.
                notificationDao.getById(id) to notificationDao.getAll()
            },
            onSuccess = { (notification, list) ->
                setState { copy(notification = notification, notifications = list) }
                if (notification == null) sendEffect { NotificationsEffect.Navigation.NavigateBackEffect }
            },
            onLoading = { loading -> setState { copy(loadingState = loading) } },
        )
    }

    private fun openLink(id: Long) {
        // A link is sent only when the notification in state is the one asked for and its payload
        // holds a String under KEY_LINK; in every other case nothing happens.
        val link = currentState.notification?.takeIf { it.id == id }?.payload?.get(KmpNotifier.KEY_LINK) as? String
        if (link != null) sendEffect { NotificationsEffect.Navigation.OpenLink(link) }
    }
}
