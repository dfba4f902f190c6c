/*
 * Registers PIN setup and its confirmation as one nested navigation graph, entered through
 * PinRoute. The setup screen hands the chosen PIN to the confirm screen inside PinConfirmArgs. The
 * confirm screen's back action stores a Back result and then pops back to setup. Cancel,
 * completion and errors go out through the caller's callbacks.
 */
package app.pinsetup

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.navigation
import kotlinx.serialization.Serializable
import app.pinconfirm.PinConfirmResult
import pinconfirm.PinConfirmArgs
import pinconfirm.addPinConfirmScreen
import pinconfirm.navigateToPinConfirm
import pinconfirm.setPinConfirmResult
import pinsetup.navigation.PinSetupRoute
import pinsetup.navigation.installPinSetupScreen

public fun NavGraphBuilder.pinSetupGraph(
   navController: NavController,
   onCancelClick: () -> Unit,
   onComplete: () -> Unit,
   onError: (Throwable?) -> Unit
) {
   // The nested graph is registered under PinRoute, so navigating to PinRoute always opens
   // PinSetupRoute first.
   navigation<PinRoute>(startDestination = PinSetupRoute) {
      // The nested builder is passed in, so both destinations belong to the PinRoute graph and not
      // to the outer one.
      addPinDestinations(onCancelClick, onError, onComplete, navController, this)
   }
}

private fun addPinDestinations(
   onCancelClick: () -> Unit,
   onError: (Throwable?) -> Unit,
   onComplete: () -> Unit,
   navController: NavController,
   builder: NavGraphBuilder
) {
   // The setup result lambda carries the PIN forward; the confirm screen receives it only through
   // PinConfirmArgs.
   builder.installPinSetupScreen(
      { pin: String -> navController.navigateToPinConfirm(PinConfirmArgs(pin)) },
      onCancelClick,
      onError
   )
   // onComplete and onError are handed through unchanged; only the back action is wrapped here.
   builder.addPinConfirmScreen(
      {
         // The Back result is recorded before popping, while the confirm entry is still on the
         // stack.
         navController.setPinConfirmResult(PinConfirmResult.Back)
         navController.popBackStack()
      },
      onComplete,
      onError
   )
}

/**
 * Entering PinRoute starts the nested graph at its start destination.
 */
public fun NavController.navigateToPinSetup(navOptions: NavOptions?) {
   this.navigate(PinRoute, navOptions)
}

/** The nested graph of PIN setup and its confirmation. */
@Serializable
data object PinRoute
