/*
 * Answers come back through callbacks rather than return values, so they may arrive after the call
 * returns.
 */
package app.permission

/**
 * Whether the app may post notifications; both answers arrive through the callback.
 */
interface PermissionChecker {

    fun checkPermission(onPermissionResult: (Boolean) -> Unit)

    fun requestNotificationPermission(onPermissionResult: (Boolean) -> Unit)
}
