/*
 * Connects the PIN confirmation destination to Compose navigation through the serializable route
 * type. Callers pass args, which are turned into a route to navigate with. The graph entry decodes
 * that route from the back stack entry back into args. It then hands the args and the three
 * callbacks to the screen.
 */
package pinconfirm

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable
import androidx.navigation.toRoute

fun NavController.navigateToPinConfirm(
    args: PinConfirmArgs,
    navOptions: NavOptions? = null,
) {
    navigate(route = args.toRoute(), navOptions = navOptions)
}

fun NavGraphBuilder.addPinConfirmScreen(
    onUpClick: () -> Unit,
    onComplete: () -> Unit,
    onError: (Throwable?) -> Unit,
) {
    composable<PinConfirmRoute> { backStackEntry ->
        val args = backStackEntry.toRoute<PinConfirmRoute>().toArgs()

        // The screen composable shares its name with the route class, so its package names it.
        app.pinconfirm.PinConfirmRoute(
            args = args,
            onUpClick = onUpClick,
            onComplete = onComplete,
            onError = onError,
        )
    }
}
