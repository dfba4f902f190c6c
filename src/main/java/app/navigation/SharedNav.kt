/*
 * Adds the pending-application and photo-upload destinations to a navigation graph and sets how
 * each one leaves. The photo destination turns its route flags into an ordered list of photo slots
 * and builds a PhotoUploadViewModel from them in the given Koin scope. From there it can go to the
 * camera, or to the pending screen while popping itself off the stack, or back out. Both ways out
 * clear the whole back stack down to a single validation or offer route and then call exitFlow.
 */
package app.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import app.camera.PhotoUploadEvent
import app.camera.PhotoUploadViewModel
import app.model.PhotoInfo
import app.pending.PendingApplicationScreenRoute
import app.photoupload.PhotoUploadScreenRoute
import app.ui.status.PendingApplicationViewModel
import app.ui.status.ViewEvent
import co.touchlab.kermit.Logger
import group.sunfinance.common.model.camera.CameraConfig
import group.sunfinance.common.model.camera.NavSafeSerialCameraRoute
import group.sunfinance.feature.application.ui.navigation.ClientRegistrationNavigation
import group.sunfinance.feature.application.ui.navigation.DeviceEnrolmentNavigation
import group.sunfinance.feature.application.ui.navigation.SharedNavigation
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import registration.model.PersonalDetailsViewModel

/**
 * Registers the shared destinations: pending application and photo upload.
 */
fun NavGraphBuilder.sharedGraph(
    navigator: NavHostController,
    scope: Scope,
    exitFlow: () -> Unit,
) {
    // Used as popUp by both destinations. popUpTo(0) clears every entry before Validation is
    // pushed, launchSingleTop avoids a duplicate, and restoreState false ignores any saved state;
    // exitFlow runs only after the navigate call.
    val onValidation: () -> Unit = {
        navigator.navigate(route = ClientRegistrationNavigation.Validation) {
            popUpTo(0)
            launchSingleTop = true
            restoreState = false
        }
        exitFlow()
    }

    // Works like onValidation but lands on Offer; only the photo destination uses it, for any
    // qualifier other than Registration.
    val onOffer: () -> Unit = {
        navigator.navigate(route = DeviceEnrolmentNavigation.Offer) {
            popUpTo(0)
            launchSingleTop = true
            restoreState = false
        }
        exitFlow()
    }

    composable<SharedNavigation.PendingApplication> {
        val vm = koinViewModel<PendingApplicationViewModel>(scope = scope)
        // Keyed on Unit, the status listener starts once each time this destination enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) { vm.onTriggerEvent(ViewEvent.ListenForApplicationStatus) }
        // Destinations sent by the screen are pushed as they are, without popping the pending
        // screen.
        PendingApplicationScreenRoute(
            viewModel = vm,
            navigateTo = { destination -> navigator.navigate(route = destination) },
            popUp = onValidation,
        )
    }

    composable<SharedNavigation.Photos> { backStackEntry ->
        // ── Route args ───────────────────────────────────────────────────────────
        val args = backStackEntry.toRoute<SharedNavigation.Photos>()

        // Resolve idDocumentPath only when isDocFrontRequired == true.
        val idDocumentPath = if (args.isDocFrontRequired == true) {
            // Resolve the parent graph's back-stack entry so PersonalDetailsViewModel is shared
            // with the parent graph; without a parent route the default owner is used.
            val parentRoute = backStackEntry.destination.parent?.route
            val personalDetailsVM = if (parentRoute == null) {
                koinViewModel<PersonalDetailsViewModel>(scope = scope)
            } else {
                // Keyed on the photo entry, remember looks up the parent entry only once for that
                // entry; getBackStackEntry throws when no entry for that route is on the back
                // stack.
                val registrationGraphEntry = remember(backStackEntry) {
                    navigator.getBackStackEntry(route = parentRoute)
                }
                // With the parent entry as owner, this returns the same instance that any other
                // destination in that graph gets when it asks with this owner and scope, so a path
                // saved there is visible here.
                koinViewModel<PersonalDetailsViewModel>(
                    viewModelStoreOwner = registrationGraphEntry,
                    scope = scope,
                )
            }
            // Read the ID document path from the personal details state.
            personalDetailsVM.state.value.idDocumentPath
        } else {
            // A false or null flag skips the lookup entirely, so no PersonalDetailsViewModel is
            // fetched or created here.
            null
        }

        // Build the ordered photo slot list from nullable boolean flags.
        val photos = mutableListOf<PhotoInfo>().apply {
            // Slots go in a fixed order: ID front, selfie, device, with agent. A null flag leaves
            // its slot out, a true flag makes a slot still to be taken (isUploaded false), and a
            // false flag makes one already done. Example: isDocFrontRequired false and
            // isSelfieRequired true, with the other flags null, give [ID_FRONT uploaded, SELFIE
            // not uploaded].
            args.isDocFrontRequired?.let {
                // The ID slot carries the path read above, which is null unless the flag is true.
                add(
                    PhotoInfo(
                        type = CameraConfig.PictureType.ID_FRONT,
                        filePath = idDocumentPath,
                        isUploaded = it.not(),
                    ),
                )
            }
            args.isSelfieRequired?.let {
                add(PhotoInfo(type = CameraConfig.PictureType.SELFIE, isUploaded = it.not()))
            }
            args.isDeviceRequired?.let {
                add(PhotoInfo(type = CameraConfig.PictureType.DEVICE, isUploaded = it.not()))
            }
            args.isWithAgentRequired?.let {
                add(PhotoInfo(type = CameraConfig.PictureType.WITH_AGENT, isUploaded = it.not()))
            }
        }
        Logger.d("Photo upload initial data: $photos")

        // Koin qualifier named after the route's scope.
        val qualifier = named(args.scopeQualifier())
        // The photo list is passed as a creation parameter, so it only seeds a new view model; one
        // already held for this qualifier and owner keeps its own state. The qualifier picks the
        // binding registered under the route's scope name.
        val vm = koinViewModel<PhotoUploadViewModel>(
            qualifier = qualifier,
            scope = scope,
            parameters = { parametersOf(photos) },
        )
        // The photos the camera sent come in each time this destination enters composition (again
        // when the camera closes), not on recomposition.
        LaunchedEffect(Unit) { vm.onTriggerEvent(PhotoUploadEvent.Restore) }

        // ── Screen ───────────────────────────────────────────────────────────────
        PhotoUploadScreenRoute(
            viewModel = vm,
            navigateToCamera = { route ->
                navigator.navigate(route = NavSafeSerialCameraRoute(route))
            },
            navigateToPendingApplication = {
                navigator.navigate(
                    route = SharedNavigation.PendingApplication,
                    builder = {
                        navigator.currentDestination?.let { popUpTo(it.id) { inclusive = true } }
                    },
                )
            },
            popUp = {
                if (args.scopeQualifier() == "Registration") {
                    // Only the exact qualifier "Registration" exits to validation.
                    onValidation()
                } else {
                    // Every other qualifier exits to the offer.
                    onOffer()
                }
            },
        )
    }
}
