/*
 * Opens the system location source settings screen instead of the app's own page, and throws
 * PermissionSettingsException tagged LOCATION_SERVICE_ON when no activity handles it.
 */
package app.permission

import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import app.permission.PermissionSettings

internal class LocationServiceSettings(
    private val context: Context,
    private val locationManager: LocationManager,
) : PermissionSettings {
    override fun open() {
        context.launchSettingsIntent(Settings.ACTION_LOCATION_SOURCE_SETTINGS) {
            throw PermissionSettingsException("LOCATION_SERVICE_ON")
        }
    }
}
