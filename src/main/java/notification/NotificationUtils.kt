/*
 * Context helpers that fetch the system notification service and check whether the app may post
 * notifications.
 */
package notification

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.content.ContextCompat

internal fun Context.getNotificationManager(): NotificationManager? =
    getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

internal fun Context.areNotificationsEnabled(): Boolean =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        hasPermission("android.permission.POST_NOTIFICATIONS")
    } else {
        true
    }

internal fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
