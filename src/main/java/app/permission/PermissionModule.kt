/*
 * Registers one lazily created PermissionSettings per Permission entry, keyed by the entry's name
 * and built from the Android context.
 */
package app.permission

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import app.permission.Permission
import app.permission.PermissionSettings
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The settings opener of each [Permission], under the permission's name as [resolveDelegate] looks it up. */
val permissionModule = module {
    // The qualifier is the enum name, so renaming an entry changes the key that every lookup must
    // use.
    single<PermissionSettings>(named(Permission.CAMERA.name)) { CameraPermissionSettings(androidContext()) }
    single<PermissionSettings>(named(Permission.NOTIFICATION.name)) { NotificationPermissionSettings(androidContext()) }
    single<PermissionSettings>(named(Permission.BLUETOOTH.name)) { BluetoothPermissionSettings(androidContext()) }
    single<PermissionSettings>(named(Permission.WRITE_STORAGE.name)) { StoragePermissionSettings(androidContext()) }
    single<PermissionSettings>(named(Permission.LOCATION_FOREGROUND.name)) {
        ForegroundLocationPermissionSettings(androidContext())
    }
    single<PermissionSettings>(named(Permission.LOCATION_BACKGROUND.name)) {
        // Background location receives the foreground settings singleton, so both share one
        // instance, and the foreground entry must stay registered for this to resolve.
        BackgroundLocationPermissionSettings(androidContext(), get(named(Permission.LOCATION_FOREGROUND.name)))
    }
    single<PermissionSettings>(named(Permission.BLUETOOTH_SERVICE_ON.name)) {
        // The nullable cast lets a device without a Bluetooth service pass a null adapter instead
        // of failing here.
        val manager = androidContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        BluetoothServiceSettings(androidContext(), manager?.adapter)
    }
    single<PermissionSettings>(named(Permission.LOCATION_SERVICE_ON.name)) {
        LocationServiceSettings(androidContext(), androidContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    }
}
