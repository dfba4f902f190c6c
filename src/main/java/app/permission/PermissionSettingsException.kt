/*
 * Unchecked failure raised when a settings screen cannot be launched.
 */
package app.permission

class PermissionSettingsException(permissionName: String) :
    IllegalStateException("Cannot open settings for permission $permissionName.")
