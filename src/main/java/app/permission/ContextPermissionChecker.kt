/*
 * Implements PermissionChecker from a Context: a check reads areNotificationsEnabled and hands the
 * result to the callback synchronously.
 */
package app.permission

import android.content.Context
import notification.areNotificationsEnabled
import app.logging.logw

class ContextPermissionChecker(
    private val context: Context
) : PermissionChecker {

    override fun checkPermission(onPermissionResult: (Boolean) -> Unit) {
        val isGranted = context.areNotificationsEnabled()
        onPermissionResult(isGranted)
    }

    override fun requestNotificationPermission(onPermissionResult: (Boolean) -> Unit) {
        // Only logs a warning; the callback is never invoked, so a caller waiting on it gets no
        // result.
        logw { "In Android this function is just a mock. You need to ask permission in Activity using like below: \n" +
                "val permissionUtil by permissionUtil()\n" +
                "permissionUtil.askNotificationPermission() \n" }
    }
}
