/*
 * Registers the Validation, Verification and PersonalDetails destinations on a navigation graph,
 * each drawn by a private composable that gets its view models from the given Koin scope and
 * passes navigation callbacks to a screen route. Validation and PersonalDetails look up the same
 * PersonalDetailsViewModel, so data entered on one screen is visible on the other. Every screen's
 * exit goes through popToValidation, which resets the back stack to a single Validation entry and
 * only then runs the caller's exitFlow. Verification reads a phone number from its typed route and
 * hands it to its view model as a Koin parameter.
 */
package registration

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.phoneverification.PhoneVerificationViewModel
import app.registration.PersonalDetailsViewModel as PhotosViewModel
import app.registration.ui.PersonalDetailsScreenRoute
import app.registration.validation.ClientValidationScreenRoute
import app.registration.validation.ValidationViewModel
import group.sunfinance.common.model.camera.CameraConfig
import group.sunfinance.feature.application.ui.navigation.ClientRegistrationNavigation
import group.sunfinance.feature.application.ui.navigation.SharedNavigation
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import registration.model.PersonalDetailsEvent
import registration.model.PersonalDetailsViewModel
import verification.PhoneVerificationScreen.Route

fun NavGraphBuilder.clientRegistrationGraph(
    navigator: NavHostController,
    scope: Scope,
    exitFlow: () -> Unit,
) {
    // Built once and passed to all three destinations, so every screen leaves the flow the same
    // way.
    val finishFlow = { popToValidation(navigator = navigator, exitFlow = exitFlow) }
    composable<ClientRegistrationNavigation.Validation> {
        ValidationScreen(
            navigator = navigator,
            koinScope = scope,
            exitFlow = finishFlow,
            animatedContentScope = this,
            navBackStackEntry = it,
        )
    }
    composable<ClientRegistrationNavigation.Verification> {
        VerificationScreen(
            koinScope = scope,
            navigator = navigator,
            exitFlow = finishFlow,
            animatedContentScope = this,
            navBackStackEntry = it,
        )
    }
    composable<ClientRegistrationNavigation.PersonalDetails> {
        PersonalDetailsScreen(
            navigator = navigator,
            koinScope = scope,
            exitFlow = finishFlow,
            animatedContentScope = this,
            navBackStackEntry = it,
        )
    }
}

private fun popToValidation(
    navigator: NavHostController,
    exitFlow: () -> Unit,
) {
    // Navigation runs before exitFlow, so the stack is already reset when the caller reacts.
    // popUpTo(0) pops entries before Validation is pushed, launchSingleTop stops a second
    // Validation from being stacked on an existing one, and restoreState = false keeps saved state
    // from being restored onto the new entry.
    navigator.navigate(ClientRegistrationNavigation.Validation) {
        popUpTo(0)
        launchSingleTop = true
        restoreState = false
    }
    exitFlow()
}

@Composable
private fun ValidationScreen(
    navigator: NavHostController,
    koinScope: Scope,
    exitFlow: () -> Unit,
    animatedContentScope: AnimatedContentScope,
    navBackStackEntry: NavBackStackEntry,
) {
    // Shared with the other registration screens: scoped to the parent graph entry when there is one
    val parentRoute = navBackStackEntry.destination.parent?.route
    // With no parent graph, the view model belongs to this entry alone, so Validation and
    // PersonalDetails would each get their own instance and nothing would be shared.
    val personalDetailsViewModel: PersonalDetailsViewModel = if (parentRoute == null) {
        koinViewModel(scope = koinScope)
    } else {
        // Keyed on the entry so the back stack lookup runs once per entry, not on every
        // recomposition. getBackStackEntry throws if the parent route is not on the stack.
        val parentEntry = remember(navBackStackEntry) { navigator.getBackStackEntry(parentRoute) }
        koinViewModel(viewModelStoreOwner = parentEntry, scope = koinScope)
    }
    val validationViewModel: ValidationViewModel = koinViewModel(scope = koinScope)

    // Runs once each time this destination enters composition. Coming back to it, for example from
    // the camera, sends OnScreenVisible again.
    LaunchedEffect(Unit) {
        personalDetailsViewModel.handleEvent(PersonalDetailsEvent.OnScreenVisible)
    }

    // remember keeps the same lambda instance across recompositions, so the screen route is not
    // handed a new callback on each pass.
    val navigateToCamera = remember(navigator) {
        { config: CameraConfig -> navigateFromCamera(navigator, config) }
    }
    val navigateToPendingApplication = remember(navigator) {
        { navigateToPendingApplication(navigator) }
    }

    ClientValidationScreenRoute(
        sharedViewModel = personalDetailsViewModel,
        viewModel = validationViewModel,
        navigateToCamera = navigateToCamera,
        navigateToPendingApplication = navigateToPendingApplication,
        popUp = exitFlow,
    )
}

@Composable
private fun VerificationScreen(
    koinScope: Scope,
    navigator: NavHostController,
    exitFlow: () -> Unit,
    animatedContentScope: AnimatedContentScope,
    navBackStackEntry: NavBackStackEntry,
) {
    // Decodes the typed Verification route arguments stored in this back stack entry.
    val phoneNumber = navBackStackEntry.toRoute<ClientRegistrationNavigation.Verification>().phoneNumber
    // Koin calls this definition only when it creates the view model. After that, the existing
    // instance is reused from the store, whatever phoneNumber is.
    val parametersDefinition = remember(phoneNumber) { { parametersOf(phoneNumber) } }

    val phoneVerificationViewModel =
        koinViewModel<PhoneVerificationViewModel>(
            scope = koinScope,
            parameters = parametersDefinition,
        )

    val openPendingApplication = remember(navigator) {
        { openPendingApplication(navigator) }
    }

    Route(
        viewModel = phoneVerificationViewModel,
        navigateToPendingApplication = openPendingApplication,
        popUp = exitFlow,
    )
}

@Composable
private fun PersonalDetailsScreen(
    navigator: NavHostController,
    koinScope: Scope,
    exitFlow: () -> Unit,
    animatedContentScope: AnimatedContentScope,
    navBackStackEntry: NavBackStackEntry,
) {
    // Holds the first name, last name and date of birth carried in the PersonalDetails route.
    val prefill = navBackStackEntry.toRoute<ClientRegistrationNavigation.PersonalDetails>()

    // Shared with the other registration screens: scoped to the parent graph entry when there is one
    val parentRoute = navBackStackEntry.destination.parent?.route
    // Same parent-entry lookup as in ValidationScreen. Both must resolve the same owner for the
    // prefill below to reach the instance that Validation reads.
    val viewModel: PersonalDetailsViewModel = if (parentRoute == null) {
        koinViewModel(scope = koinScope)
    } else {
        val parentEntry = remember(navBackStackEntry) { navigator.getBackStackEntry(parentRoute) }
        koinViewModel(viewModelStoreOwner = parentEntry, scope = koinScope)
    }

    val photosViewModel: PhotosViewModel = koinViewModel(
        scope = koinScope,
    )

    // Writes the route's prefill into the view model each time this screen enters composition.
    // Because the instance can be shared, this also overwrites what Validation sees.
    LaunchedEffect(Unit) {
        viewModel.handleEvent(
            PersonalDetailsEvent.PrefilledData(
                firstName = prefill.firstName,
                lastName = prefill.lastName,
                dateOfBirth = prefill.dateOfBirth,
            ),
        )
    }

    val navigateToPhotoCamera = remember(navigator) {
        { config: CameraConfig -> navigateFromPhotoCamera(navigator, config) }
    }

    val navigateToPhotos = remember(navigator) {
        { navigateToPhotos(navigator) }
    }

    PersonalDetailsScreenRoute(
        sharedViewModel = viewModel,
        viewModel = photosViewModel,
        navigateToCamera = navigateToPhotoCamera,
        navigateToPhotos = navigateToPhotos,
        popUp = exitFlow,
    )
}

/**
 * Both camera helpers navigate to the destination that CameraConfig.toRoute() produces from the
 * config.
 */
private fun navigateFromCamera(navigator: NavHostController, config: CameraConfig) {
    navigator.navigate(config.toRoute())
}

private fun navigateFromPhotoCamera(navigator: NavHostController, config: CameraConfig) {
    navigator.navigate(config.toRoute())
}

/**
 * Verification reaches the same PendingApplication destination through openPendingApplication
 * below.
 */
private fun navigateToPendingApplication(navigator: NavHostController) {
    navigator.navigate(SharedNavigation.PendingApplication)
}

private fun openPendingApplication(navigator: NavHostController) {
    navigator.navigate(SharedNavigation.PendingApplication)
}

private fun navigateToPhotos(navigator: NavHostController) {
    // Photos is opened with both of its constructor flags set to true.
    navigator.navigate(SharedNavigation.Photos(true, true))
}
