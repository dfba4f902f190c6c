/*
 * Each implementation serves one Permission, registered by name in permissionModule.
 */
package app.permission

/** Opens the system screen where one permission or service is switched on. */
interface PermissionSettings {
    fun open()
}
