/*
 * Implementations choose the screen per Permission; callers pass only the enum entry.
 */
package app.permission

/** Sends the user to where [Permission]s the app was refused can be allowed. */
interface PermissionRequester {
    fun open(permission: Permission)
}
