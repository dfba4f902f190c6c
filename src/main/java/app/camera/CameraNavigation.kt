/*
 * Camera navigation effects delivered as UI effects; only ToCamera carries data, an encoded types
 * string, while the others are singletons.
 */
package app.camera

import app.camera.ui.UiEffect

sealed class CameraNavigation : UiEffect {
    sealed class CameraAction : CameraNavigation() {
        data class ToCamera(val encodedTypes: String) : CameraAction()
        data object Finish : CameraAction()
        data object Exit : CameraAction()
        data object ToPendingApplication : CameraAction()
    }
}
