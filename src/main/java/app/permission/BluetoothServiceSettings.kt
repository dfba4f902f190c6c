/*
 * Opens the system-wide Bluetooth settings screen instead of the app's own page, and throws
 * PermissionSettingsException tagged BLUETOOTH_SERVICE_ON when no activity handles it.
 */
package app.permission

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.provider.Settings
import app.permission.PermissionSettings

internal class BluetoothServiceSettings(
    private val context: Context,
    private val bluetoothAdapter: BluetoothAdapter?,
) : PermissionSettings {
    override fun open() {
        context.launchSettingsIntent(Settings.ACTION_BLUETOOTH_SETTINGS) {
            throw PermissionSettingsException("BLUETOOTH_SERVICE_ON")
        }
    }
}
