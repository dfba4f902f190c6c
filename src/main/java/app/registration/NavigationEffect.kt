/*
 * Lists the one-off navigation effects of the registration screen. Only ToCamera carries data: the
 * camera setup to open.
 */
package app.registration

import app.camera.ui.UiEffect
import group.sunfinance.common.model.camera.CameraConfig

sealed class NavigationEffect : UiEffect {
    sealed class Navigation : NavigationEffect() {

        data class ToCamera(val value: CameraConfig) : Navigation()

        data object ToPhotos : Navigation()
        data object Exit : Navigation()
    }
}
