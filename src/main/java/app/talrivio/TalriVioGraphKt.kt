package app.talrivio

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.navigation
import app.pinconfirm.PinConfirmAction
import pinconfirm.PinConfirmRoute
import pinconfirm.addPinConfirmScreen
import pinconfirm.navigateToPinConfirm
import pinconfirm.setPinConfirmResult
import pinsetup.navigation.PinSetupRoute
import pinsetup.navigation.installPinSetupScreen

public fun NavGraphBuilder.buildPinGraph(
   navController: NavController,
   onCancelClick: () -> Unit,
   onComplete: () -> Unit,
   onError: (AppLockError) -> Unit
) {
   // The nested graph is registered under PinRoute, so navigating to PinRoute always opens
   // PinSetupRoute first.
   navigation<PinRoute>(startDestination = PinSetupRoute) {
      addPinDestinations(onCancelClick, onError, onComplete, navController, this)
   }
}

private fun addPinDestinations(
   onCancelClick: () -> Unit,
   onError: (AppLockError) -> Unit,
   onComplete: () -> Unit,
   navController: NavController,
   builder: NavGraphBuilder
) {
   builder.installPinSetupScreen(
      { pin: String -> navController.navigateToPinConfirm(PinConfirmRoute(pin)) },
      onCancelClick,
      onError
   )
   builder.addPinConfirmScreen(
      {
         // The Back result is recorded before popping, while the confirm entry is still on the
         // stack.
         navController.setPinConfirmResult(PinConfirmAction.Back)
         navController.popBackStack()
      },
      onComplete,
      onError
   )
}

/**
 * Entering PinRoute starts the nested graph at its start destination.
 */
public fun NavController.navigateToPinDestination(navOptions: NavOptions?) {
   this.navigate(PinRoute, navOptions)
}
