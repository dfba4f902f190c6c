/*
 * Registers the enrolment destinations on a NavGraphBuilder and ties each one to its screen, its
 * Koin view model and the navigation calls it can make. Control runs from the offer screen to
 * accept offer, which can branch to a camera route or the shared photos step, and through the
 * instruction screens, three of which end at the shared pending application destination. Every
 * view model is resolved from the Koin scope handed to the graph. Closing Offer or any instruction
 * screen goes through one handler that rebuilds the stack at Offer before calling the caller's
 * exitFlow.
 */
package enrolment

import accept.AcceptOfferScreenRoute
import app.downpayment.screen.AgreementSigningScreenRoute
import app.downpayment.screen.ClientAppInstallationScreenRoute
import app.downpayment.screen.DownPaymentScreenRoute
import app.downpayment.screen.LoanAgreementScreenRoute
import app.downpayment.screen.QrInstructionScreenRoute
import app.model.OfferInfo
import app.offer.OfferAction
import app.offer.OfferViewModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import feature.acceptoffer.AcceptOfferEvent
import feature.acceptoffer.AcceptOfferViewModel
import group.sunfinance.feature.application.ui.navigation.DeviceEnrolmentNavigation
import group.sunfinance.feature.application.ui.navigation.SharedNavigation
import instructions.InstructionsEvent
import instructions.InstructionsViewModel
import offer.compose.OfferScreenRoute
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

/**
 * Screens never call exitFlow directly; they only get handleOfferExit, which runs navigateToOffer
 * and then exitFlow.
 */
fun NavGraphBuilder.loanEnrolmentGraph(
    navigator: NavHostController,
    scope: Scope,
    exitFlow: () -> Unit
) {
    // Resets the back stack to the offer screen before leaving the flow
    val handleOfferExit = {
        navigator.navigateToOffer()
        exitFlow()
    }

    // AcceptOffer is the only destination here that gets no exit handler; its screen pops a single
    // entry instead.
    composable<DeviceEnrolmentNavigation.Offer> { it.offerScreen(scope, navigator, handleOfferExit) }
    composable<DeviceEnrolmentNavigation.AcceptOffer> { backStackEntry -> backStackEntry.acceptOfferScreen(scope, navigator) }
    composable<DeviceEnrolmentNavigation.DownPayment> { backStackEntry -> backStackEntry.downPaymentScreen(navigator, scope, handleOfferExit) }
    composable<DeviceEnrolmentNavigation.LoanAgreement> { backStackEntry -> backStackEntry.loanAgreementScreen(navigator, scope, handleOfferExit) }
    composable<DeviceEnrolmentNavigation.AgreementSigning> { backStackEntry -> backStackEntry.agreementSigningScreen(navigator, scope, handleOfferExit) }
    composable<DeviceEnrolmentNavigation.QrInstruction> { backStackEntry -> backStackEntry.qrInstructionScreen(navigator, scope, handleOfferExit) }
    composable<DeviceEnrolmentNavigation.ClientAppInstallation> { backStackEntry -> backStackEntry.clientAppInstallationScreen(navigator, scope, handleOfferExit) }
}

private fun NavHostController.navigateToOffer() {
    // launchSingleTop stops a second Offer entry from being stacked when Offer is already on top,
    // and restoreState = false leaves any saved Offer state unused.
    navigate(DeviceEnrolmentNavigation.Offer) {
        popUpTo(0)
        launchSingleTop = true
        restoreState = false
    }
}


private fun NavHostController.navigateToAcceptOffer(offerInfo: OfferInfo) {
    // The offer travels in the route's arguments, and acceptOfferScreen turns them back into an
    // OfferInfo with toOfferInfo.
    navigate(DeviceEnrolmentNavigation.AcceptOffer.from(offerInfo))
}

private fun NavHostController.navigateToPhotos() {
    // Pushes a new Photos entry on top of AcceptOffer without popping anything, so back returns to
    // AcceptOffer.
    navigate(
        SharedNavigation.Photos(
            isDeviceRequired = true,
            isWithAgentRequired = true
        )
    )
}

private fun NavHostController.navigateToLoanAgreement() {
    navigate(DeviceEnrolmentNavigation.LoanAgreement)
}

private fun NavHostController.navigateToPendingApplication() {
    // Pushes PendingApplication on top without popping, so the screen that called it stays below.
    navigate(SharedNavigation.PendingApplication)
}

@Composable
private fun NavBackStackEntry.offerScreen(
    scope: Scope,
    navigator: NavHostController,
    exitFlow: () -> Unit
) {
    // With no owner given, koinViewModel takes the owner from LocalViewModelStoreOwner, which
    // inside a composable destination is this back stack entry, so the view model lives as long as
    // that entry.
    val viewModel: OfferViewModel = koinViewModel(
        scope = scope
    )

    // Keyed on Unit, the store request runs once each time this destination enters composition,
    // not on recomposition; returning to Offer after it left composition requests the stores
    // again.
    LaunchedEffect(Unit) {
        viewModel.onTriggerEvent(OfferAction.GetStoresAction)
    }

    OfferScreenRoute(
        viewModel = viewModel,
        navigateToAcceptOffer = navigator::navigateToAcceptOffer,
        popUp = exitFlow,
    )
}


@Composable
private fun NavBackStackEntry.acceptOfferScreen(
    scope: Scope,
    navigator: NavHostController,
) {
    // toRoute rebuilds the typed AcceptOffer route from this entry's arguments on every
    // recomposition.
    val route = toRoute<DeviceEnrolmentNavigation.AcceptOffer>()
    val offerInfo = route.toOfferInfo()

    // parametersOf(offerInfo) is only used when the view model is first created in this entry's
    // store; later recompositions get the existing instance and the parameters are ignored.
    val viewModel: AcceptOfferViewModel = koinViewModel(
        scope = scope,
        parameters = {
            parametersOf(offerInfo)
        }
    )

    LaunchedEffect(Unit) {
        // Start is sent once per entry into composition, after the view model has been built with
        // its OfferInfo.
        viewModel.handleEvent(AcceptOfferEvent.Start)
    }

    // popUp removes only AcceptOffer and returns to the entry below, which is Offer when reached
    // through navigateToAcceptOffer.
    AcceptOfferScreenRoute(
        viewModel = viewModel,
        navigateToCamera = { cameraConfig ->
            navigator.navigate(cameraConfig.toRoute())
        },
        navigateToPhotos = {
            navigator.navigateToPhotos()
        },
        popUp = {
            navigator.popBackStack()
        }
    )
}

@Composable
private fun NavBackStackEntry.downPaymentScreen(
    navigator: NavHostController,
    scope: Scope,
    exitFlow: () -> Unit,
) {

    // Scope the view model to the destination's back stack entry when it has a route
    val ownerEntry = destination.route?.let { route ->
        remember(this) {
            // getBackStackEntry returns the topmost entry whose destination matches route, here
            // the current one, and remember(this) keeps it until the entry changes; without a
            // route checkNotNull throws IllegalStateException when no owner is provided.
            navigator.getBackStackEntry(route)
        }
    } ?: checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }

    // Held in ownerEntry's store, so each instruction destination's entry gets its own
    // InstructionsViewModel instance.
    val instructionViewModel:  InstructionsViewModel = koinViewModel(
        viewModelStoreOwner = ownerEntry,
        scope = scope
    )

    LaunchedEffect(Unit) {
        // Sent once per entry into composition, so coming back to this screen can trigger another
        // refresh.
        instructionViewModel.onTriggerEvent(InstructionsEvent.RefreshIfIncomplete)
    }


    // navigateToAgreement pushes LoanAgreement on top and keeps DownPayment below it for back
    // navigation.
    DownPaymentScreenRoute(
        viewModel = instructionViewModel,
        navigateToAgreement = {
            navigator.navigateToLoanAgreement()
        },
        popUp = exitFlow
    )
}


@Composable
private fun NavBackStackEntry.loanAgreementScreen(
    navigator: NavHostController,
    scope: Scope,
    exitFlow: () -> Unit,
) {
    // Same owner lookup as the down payment screen, resolved against this destination's own entry.
    val ownerEntry = destination.route?.let { route ->
        remember(this) {
            navigator.getBackStackEntry(route)
        }
    } ?: checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }

    val instructionViewModel:  InstructionsViewModel = koinViewModel(
        viewModelStoreOwner = ownerEntry,
        scope = scope
    )

    LaunchedEffect(Unit) {
        instructionViewModel.onTriggerEvent(InstructionsEvent.RefreshIfIncomplete)
    }

    // Going forward from the agreement leads to the shared PendingApplication destination.
    LoanAgreementScreenRoute(
        viewModel = instructionViewModel,
        navigateToPendingApplication = {
            navigator.navigateToPendingApplication()
        },
        popUp = exitFlow
    )
}

@Composable
private fun NavBackStackEntry.agreementSigningScreen(
    navigator: NavHostController,
    scope: Scope,
    exitFlow: () -> Unit,
) {
    val ownerEntry = destination.route?.let { route ->
        remember(this) {
            navigator.getBackStackEntry(route)
        }
    } ?: checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }

    val instructionViewModel:  InstructionsViewModel = koinViewModel(
        viewModelStoreOwner = ownerEntry,
        scope = scope
    )

    LaunchedEffect(Unit) {
        instructionViewModel.onTriggerEvent(InstructionsEvent.RefreshIfIncomplete)
    }

    // Calls navigate with the same destination that navigateToPendingApplication uses.
    AgreementSigningScreenRoute(
        viewModel = instructionViewModel,
        navigateToPendingApplication = {
            navigator.navigate(SharedNavigation.PendingApplication)
        },
        popUp = exitFlow
    )
}

@Composable
private fun NavBackStackEntry.qrInstructionScreen(
    navigator: NavHostController,
    scope: Scope,
    exitFlow: () -> Unit,
) {
    val ownerEntry = destination.route?.let { route ->
        remember(this) {
            navigator.getBackStackEntry(route)
        }
    } ?: checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }

    val instructionViewModel:  InstructionsViewModel = koinViewModel(
        viewModelStoreOwner = ownerEntry,
        scope = scope
    )
    LaunchedEffect(Unit) {
        // QR instructions always read the application again, for its latest enrolment string,
        // where the other instruction screens read it only while their data is incomplete.
        instructionViewModel.onTriggerEvent(InstructionsEvent.ForceCheckStatus)
    }
    // The QR step also ends at PendingApplication, and closing it goes through the shared exit
    // handler.
    QrInstructionScreenRoute(
        viewModel = instructionViewModel,
        navigateToPendingApplication = {
            navigator.navigate(SharedNavigation.PendingApplication)
        },
        popUp = exitFlow
    )
}


@Composable
private fun NavBackStackEntry.clientAppInstallationScreen(
    navigator: NavHostController,
    scope: Scope,
    exitFlow: () -> Unit,
) {
    val ownerEntry = destination.route?.let { route ->
        remember(this) {
            navigator.getBackStackEntry(route)
        }
    } ?: checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }

    val instructionViewModel:  InstructionsViewModel = koinViewModel(
        viewModelStoreOwner = ownerEntry,
        scope = scope
    )
    // Unlike the other instruction screens, no event is sent on entry, and the screen only gets
    // popUp, with no forward navigation.
    ClientAppInstallationScreenRoute(
        viewModel = instructionViewModel,
        popUp = exitFlow
    )
}
