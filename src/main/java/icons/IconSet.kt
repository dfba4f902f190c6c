/*
 * The private constructor makes the @JvmField instance, a plain static field for Java callers, the
 * only object that holds default.
 */
package icons

import app.permission.Permission

/**
 * The permissions the whole app waits for before its screens show. None by default: the camera
 * screens ask for the camera themselves and the main screen for notifications.
 */
class IconSet private constructor() {
    val default: List<Permission> = emptyList()

    companion object {
        @JvmField
        val instance = IconSet()
    }
}
