/*
 * Maps each permission kind to the manifest strings to request, choosing them by SDK level when
 * the enum is first loaded.
 */
package app.permission

import android.Manifest
import android.os.Build

/**
 * What the app may ask the user to allow, with the manifest permissions each stands for on this
 * device's Android version (an empty list: nothing to ask there). The two `_SERVICE_ON` entries
 * are system switches rather than permissions; their settings screens are opened the same way.
 */
enum class Permission(val manifestPermissions: List<String>) {
    CAMERA(listOf(Manifest.permission.CAMERA)),
    /**
     * Below Android 13, notifications need no runtime grant, so the list is empty.
     */
    NOTIFICATION(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.POST_NOTIFICATIONS) else emptyList(),
    ),
    /**
     * Android 12 split Bluetooth into separate scan and connect runtime permissions; older
     * versions use the install-time pair.
     */
    BLUETOOTH(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            listOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        },
    ),
    /**
     * Fine and coarse location are asked for together; background location is its own entry.
     */
    LOCATION_FOREGROUND(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)),
    LOCATION_BACKGROUND(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)),
    // Writing to shared storage needs no permission from Android 10 on.
    WRITE_STORAGE(
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) else emptyList(),
    ),
    BLUETOOTH_SERVICE_ON(emptyList()),
    LOCATION_SERVICE_ON(emptyList()),
}
