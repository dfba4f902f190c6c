/*
 * Starts settings screens from any Context: openAppSettings targets this package's details page
 * through launchSettingsIntent, which starts the intent and passes only ActivityNotFoundException
 * to onError.
 */
package app.permission

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.permission.Permission

internal fun Context.openAppSettings(permission: Permission) {
    launchSettingsIntent(
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        uri = Uri.parse("package:$packageName"),
        onError = {
            throw PermissionSettingsException(permission.name)
        },
    )
}

internal fun Context.launchSettingsIntent(
    action: String,
    uri: Uri? = null,
    onError: (Exception) -> Unit,
) {
    try {
        startActivity(
            Intent(action).apply {
                // NEW_TASK lets startActivity succeed even when this Context is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                uri?.let { data = it }
            },
        )
    } catch (e: ActivityNotFoundException) {
        onError(e)
    }
}
