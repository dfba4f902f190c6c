package feature.notification.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.NotificationDao
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The number of unread notifications for the tab's badge; it follows the table as pushes arrive
 * and the inbox is read.
 */
class NotificationBadgeViewModel(notificationDao: NotificationDao) : ViewModel() {

    val count: StateFlow<Long> = notificationDao.countUnread()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0L)
}
