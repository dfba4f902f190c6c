/*
 * Adds navigation helpers for the PIN entry screen: one navigates to the route's single instance,
 * the other registers that route in a graph.
 */
package app.serialization

import app.lock.pinenter.PinEnterRoute
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

/**
 * With the default null navOptions, navigation uses the controller's defaults.
 */
fun NavController.navigateToPinEnter(
    navOptions: NavOptions? = null
) = navigate(
    route = PinEnterRoute.INSTANCE,
    navOptions = navOptions,
)

/**
 * The three callbacks are handed unchanged to PinEnterRoute.
 */
fun NavGraphBuilder.pinEnterScreen(
    onCancelClick: () -> Unit,
    onClose: () -> Unit,
    onError: (message: String) -> Unit
) = composable<PinEnterRoute> {
    PinEnterRoute(
        onCancelClick = onCancelClick,
        onClose = onClose,
        onError = onError,
    )
}
