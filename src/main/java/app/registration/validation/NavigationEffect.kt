/*
 * One-off UI effects for leaving validation: open the camera with a given CameraConfig, cancel, or
 * go to a pending application.
 */
package app.registration.validation

import app.camera.ui.UiEffect
import group.sunfinance.common.model.camera.CameraConfig

sealed class NavigationEffect: UiEffect {

    sealed class Destination: NavigationEffect(){

        data class ToCamera(val value: CameraConfig) : Destination()

        data object Cancel: Destination()

        data object ToPendingApplication : Destination()
    }

}
