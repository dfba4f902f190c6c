/*
 * Navigation effects the view model emits: open a route, pop this screen, or exit.
 */
package app.ui.status

import app.camera.ui.UiEffect
import app.identity.Named

sealed class RouteAction : UiEffect {
    sealed class Navigation : RouteAction() {
        data class NavigateTo(val route: Named) : Navigation()

        data object PopUp : Navigation()

        data object Exit : Navigation()
    }
}
