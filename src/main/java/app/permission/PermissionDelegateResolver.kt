package app.permission

import app.permission.Permission
import app.permission.PermissionSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

// Delegates are registered in Koin under the permission's name as qualifier.
internal fun KoinComponent.resolveDelegate(permission: Permission): PermissionSettings {
    // The lazy lookup resolves on the read at the return, so a missing registration throws there.
    val delegate: PermissionSettings by inject(named(permission.name))
    return delegate
}
