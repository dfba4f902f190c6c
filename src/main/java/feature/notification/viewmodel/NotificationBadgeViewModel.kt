/*
 * Turns the DAO's unread-count flow into a StateFlow held in the ViewModel's scope. Collection
 * starts at construction and stops when the ViewModel is cleared.
 */
package feature.notification.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.NotificationDao
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The number of unread notifications for the tab's badge. The bar shows it all the time, so it
 * follows the table from the start, as pushes arrive and the inbox is read.
 */
class NotificationBadgeViewModel(notificationDao: NotificationDao) : ViewModel() {

    /**
     * Holds 0 until the DAO's first emission, so the badge starts empty.
     */
    val count: StateFlow<Long> = notificationDao.countUnread()
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0L)
}
