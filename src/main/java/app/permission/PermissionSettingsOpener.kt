/*
 * Opens a permission's settings by resolving its PermissionSettings delegate from Koin by name and
 * calling open(); failures from resolving or opening are logged and swallowed.
 */
package app.permission

import app.permission.Permission
import app.permission.PermissionRequester
import co.touchlab.kermit.Logger
import org.koin.core.component.KoinComponent

class PermissionSettingsOpener : PermissionRequester, KoinComponent {
    override fun open(permission: Permission) {
        Logger.d { "Open settings for permission $permission" }
        try {
            resolveDelegate(permission).open()
        } catch (e: Exception) {
            Logger.e { "Failed to open settings for permission $permission" }
        }
    }
}
