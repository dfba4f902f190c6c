/*
 * Opens this app's system details settings page for the foreground location permission.
 */
package app.permission

import android.content.Context
import app.permission.Permission
import app.permission.PermissionSettings

internal class ForegroundLocationPermissionSettings(private val context: Context) : PermissionSettings {
    override fun open() {
        context.openAppSettings(Permission.LOCATION_FOREGROUND)
    }
}
