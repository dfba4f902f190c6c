/*
 * Opens this app's system details settings page for background location, throwing
 * PermissionSettingsException if no activity can show it.
 */
package app.permission

import android.content.Context
import app.permission.Permission
import app.permission.PermissionSettings

internal class BackgroundLocationPermissionSettings(
    private val context: Context,
    private val locationForegroundPermissionDelegate: PermissionSettings,
) : PermissionSettings {
    override fun open() {
        context.openAppSettings(Permission.LOCATION_BACKGROUND)
    }
}
