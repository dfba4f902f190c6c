/*
 * Opens this app's system details settings page for the storage write permission.
 */
package app.permission

import android.content.Context
import app.permission.Permission
import app.permission.PermissionSettings

internal class StoragePermissionSettings(private val context: Context) : PermissionSettings {
    override fun open() {
        context.openAppSettings(Permission.WRITE_STORAGE)
    }
}
