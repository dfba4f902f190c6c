/*
 * Composable that asks through Accompanist for notification permission when the platform needs it
 * and it is not yet granted.
 */
package app.permissions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.permission.Permission
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState

/**
 * Asks once per composition for leave to post notifications (Android 13 on), so that pushes show;
 * the screen goes on whatever the answer.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestNotificationPermission() {
    // Below Android 13 the list is empty and nothing is composed; the result is fixed per device,
    // so this early return is stable.
    val permission = Permission.NOTIFICATION.manifestPermissions.firstOrNull() ?: return
    val state = rememberPermissionState(permission)
    LaunchedEffect(Unit) {
        if (!state.status.isGranted) state.launchPermissionRequest()
    }
}
