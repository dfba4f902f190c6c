package app.serialization

import app.lock.pinenter.PinEnterScreen
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

/**
 * Navigates to PinEnterRoute, which must match the destination registered by pinEnterScreen.
 */
fun NavController.addPinEnterScreen(
    navOptions: NavOptions? = null
) = navigate(
    route = PinEnterRoute,
    navOptions = navOptions,
)

/**
 * The three callbacks are handed unchanged to PinEnterScreen.
 */
fun NavGraphBuilder.pinEnterScreen(
    onCancelClick: () -> Unit,
    onClose: () -> Unit,
    onError: (Throwable?) -> Unit
) = composable<PinEnterRoute> {
    PinEnterScreen(
        onCancelClick = onCancelClick,
        onClose = onClose,
        onError = onError,
    )
}
