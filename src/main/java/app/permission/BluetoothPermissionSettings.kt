/*
 * Opens this app's system details settings page for the Bluetooth permission.
 */
package app.permission

import android.content.Context
import app.permission.Permission
import app.permission.PermissionSettings

internal class BluetoothPermissionSettings(private val context: Context) : PermissionSettings {
    override fun open() {
        context.openAppSettings(Permission.BLUETOOTH)
    }
}
