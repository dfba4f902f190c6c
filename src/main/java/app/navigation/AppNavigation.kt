/*
 * Builds the app's top-level Compose navigation: an outer NavHost covers agent auth, PIN setup and
 * entry, app upgrade and FAQ, and hosts two nested NavHosts, MainNav with a bottom bar and
 * ApplicationNav for the application flow. Incoming deep links are never navigated to directly;
 * they are parked in remembered state and handed to the nested host, which opens them and clears
 * the slot through a callback. authState records whether login finished with a link, so the step
 * after PIN creation can route to Main or Application. Logout, upgrade events and lock events from
 * LoginViewModel reset this state or push screens onto the outer back stack.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavHostController
import androidx.navigation.NavUri
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navDeepLink
import androidx.navigation.navOptions
import co.touchlab.kermit.Logger
import group.sunfinance.core.ui.upgrade.navigation.AppUpgrade
import group.sunfinance.feature.application.ui.navigation.ClientRegistrationNavigation
import group.sunfinance.feature.auth.ui.navigation.AgentAuth
import group.sunfinance.feature.faq.ui.navigation.FaqNavigation
import group.sunfinance.momani.sales.ui.navigation.Application
import group.sunfinance.momani.sales.ui.navigation.Home
import group.sunfinance.momani.sales.ui.navigation.Logout
import group.sunfinance.momani.sales.ui.navigation.Main
import app.applications.graph.applicationsGraph
import app.auth.agentAuthGraph
import app.camera.ui.LoadingState
import app.deeplink.DeepLinkListener
import app.deeplink.config.DeepLinkConfig
import core.AppEvent
import app.event.session.LoggedInEvent
import app.event.session.LogoutEvent
import app.event.UpgradeAppEvent
import app.faq.faqGraph
import app.login.LoginViewModel
import notifications.nav.notificationsGraph
import app.permissions.RequestNotificationPermission
import app.serialization.PinEnterRoute
import app.serialization.navigateToPinEnter
import app.serialization.pinEnterScreen
import app.pinsetup.navigateToPinSetup
import app.pinsetup.pinSetupGraph
import app.navigation.sharedGraph
import app.navigation2.resumeApplicationDestination
import enrolment.loanEnrolmentGraph
import app.camera.nav.addCameraGraph
import registration.clientRegistrationGraph
import app.status.AppStatusBanner
import app.ui.action.DefaultScreenUI
import app.ui.dialog.LogoutDialog
import app.upgrade.appUpgradeDialog
import app.upgrade.appUpgradeScreen
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatform

/**
 * Shared by all four slide transitions in both nested hosts, so forward and back animations stay
 * the same length.
 */
private const val TRANSITION_DURATION_MS = 300

@Composable
fun AppNavigation(modifier: Modifier = Modifier, viewModel: LoginViewModel = koinInject()) {
    val navController = rememberNavController()
    // Set by the deep link listener or by onPinCreated and read only while the Main destination is
    // composed; MainNav clears it through onLinkOpened.
    var pendingMainLink by remember { mutableStateOf<String?>(null) }
    var pendingApplicationLink by remember { mutableStateOf<String?>(null) }
    // Null means the Application destination starts a new application; a non-null id makes
    // ApplicationNav push the Resume route.
    var resumeApplicationId by remember { mutableStateOf<String?>(null) }
    // Non-null only between a completed login and the PIN being created; it tells onPinCreated
    // where to go next.
    var authState by remember { mutableStateOf<AuthState?>(null) }

    // Clears every piece of pending state first, so a link or resume id from the old session is
    // not replayed after the next login.
    val logout: () -> Unit = {
        pendingMainLink = null
        pendingApplicationLink = null
        resumeApplicationId = null
        authState = null
        navController.navigate(AgentAuth) {
            // popUpTo(0) with inclusive removes the whole outer back stack, so Back cannot return
            // to screens from the signed-in session.
            popUpTo(0) { inclusive = true }
            launchSingleTop = true
            // Prevents any state saved for AgentAuth earlier from being restored, so the auth
            // screen starts fresh.
            restoreState = false
        }
    }

    // Passed into agentAuthGraph; upgrade events drop pending links so they are not opened once
    // the upgrade screen is left.
    val onEvent: (AppEvent) -> Unit = { event ->
        when (event) {
            is LogoutEvent -> logout()
            is UpgradeAppEvent -> {
                pendingMainLink = null
                pendingApplicationLink = null
                resumeApplicationId = null
                if (event.isForced) {
                    // A forced upgrade replaces the whole back stack
                    navController.navigate(AppUpgrade(event.isForced)) {
                        popUpTo(0) { inclusive = true }
                        launchSingleTop = true
                        restoreState = false
                    }
                } else {
                    // A non-forced upgrade is pushed on top of the current stack, so Back returns
                    // to the previous screen.
                    navController.navigate(AppUpgrade(event.isForced))
                }
            }
            is LoggedInEvent -> navController.navigate(Main) {
                launchSingleTop = true
            }
        }
    }

    // The auth URI is checked first, so a link starting with it always logs out and is never
    // stored, even if it also starts with applicationPrefix. Other links are only stored here;
    // they open once Main or Application is composed.
    DeepLinkListener {
        Logger.d("Deep link listener: $it", tag = "DeepLink")
        if (it.uri.startsWith(DeepLinkConfig.authUri)) {
            logout()
        } else if (it.uri.startsWith(DeepLinkConfig.applicationPrefix)) {
            pendingApplicationLink = it.uri
        } else {
            pendingMainLink = it.uri
        }
    }

    // navController is stable for this composition, so the collector lives as long as
    // AppNavigation. The isPinEnterShown check keeps repeated lock events from stacking several
    // PIN screens.
    LaunchedEffect(navController) {
        viewModel.lockEvents.collectLatest {
            if (!isPinEnterShown(navController)) {
                navController.navigateToPinEnter()
            }
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        NavHost(navController = navController, startDestination = AgentAuth) {
            // Both authorized callbacks clear the outer stack before PIN setup, so Back from PIN
            // setup cannot reach the auth screens.
            fun onAuthorized() {
                authState = AuthState.Completed
                navController.navigateToPinSetup(
                    navOptions {
                        popUpTo(0) { inclusive = true }
                        launchSingleTop = true
                    }
                )
            }

            fun onAuthorizedWithLink(link: String) {
                authState = AuthState.CompletedWithLink(link)
                navController.navigateToPinSetup(
                    navOptions {
                        popUpTo(0) { inclusive = true }
                        launchSingleTop = true
                    }
                )
            }

            // Continues to where the login was started from once the PIN is set
            fun onPinCreated() {
                // Example: with CompletedWithLink(link) where link starts with applicationPrefix,
                // the link goes to pendingApplicationLink and Application replaces the stack;
                // ApplicationNav then navigates to it. With null, nothing navigates.
                when (val state = authState) {
                    AuthState.Completed -> navController.navigate(Main) {
                        popUpTo(0) { inclusive = true }
                        launchSingleTop = true
                    }
                    is AuthState.CompletedWithLink -> {
                        if (state.link.startsWith(DeepLinkConfig.applicationPrefix)) {
                            pendingApplicationLink = state.link
                            navController.navigate(Application) {
                                popUpTo(0) { inclusive = true }
                                launchSingleTop = true
                            }
                        } else {
                            pendingMainLink = state.link
                            navController.navigate(Main) {
                                popUpTo(0) { inclusive = true }
                                launchSingleTop = true
                            }
                        }
                    }
                    null -> {}
                }
                // Reset after routing so a later PIN creation does not reuse the previous login's
                // destination.
                authState = null
            }

            // Callbacks are passed by position, so their order must match agentAuthGraph's
            // parameters. The link callback routes like onPinCreated but keeps the current back
            // stack.
            agentAuthGraph(
                { navController.navigate(Main) },
                ::onAuthorized,
                { navController.navigateToPinEnter() },
                { link ->
                    if (link.startsWith(DeepLinkConfig.applicationPrefix)) {
                        pendingApplicationLink = link
                        navController.navigate(Application)
                    } else {
                        pendingMainLink = link
                        navController.navigate(Main)
                    }
                },
                ::onAuthorizedWithLink,
                onEvent,
                { navController.navigate(FaqNavigation.ContactUsUnauthorized()) },
            )
            pinSetupGraph(navController, logout, ::onPinCreated, {})
            // The second callback navigates up, leaving the screen that was beneath the PIN entry.
            pinEnterScreen(logout, { navController.navigateUp() }, {})
            appUpgradeScreen(navController) {}
            composable<Main> {
                MainNav(
                    navigateToNewApplication = {
                        resumeApplicationId = null
                        navController.navigate(Application)
                    },
                    navigateToResumeApplication = {
                        resumeApplicationId = it
                        navController.navigate(Application)
                    },
                    pendingLink = pendingMainLink,
                    logout = logout,
                    // Cleared once opened, so Main coming back into view does not open it again.
                    onLinkOpened = { pendingMainLink = null },
                )
            }
            // ApplicationNav reads resumeApplicationId and pendingApplicationLink at composition,
            // so both must be set before navigating to Application.
            composable<Application> {
                ApplicationNav(
                    applicationId = resumeApplicationId,
                    deepLink = pendingApplicationLink,
                    exitFlow = { navController.popBackStack() },
                    // Cleared once opened, so a later application flow does not open it again.
                    onDeepLinkOpened = { pendingApplicationLink = null },
                )
            }
            faqGraph(navController)
        }
        // Placed after the NavHost in the same Box, so the banner is drawn over every outer
        // destination at the top centre.
        AppStatusBanner(modifier = Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Runs the application flow in its own nested NavHost, starting at Validation. One Koin scope is
 * created per composition and passed to every graph that takes it, then closed on dispose. A
 * resume id and a deep link are applied by effects after the host exists.
 */
@OptIn(ExperimentalUuidApi::class)
@Composable
fun ApplicationNav(modifier: Modifier = Modifier, applicationId: String? = null, deepLink: String? = null, exitFlow: () -> Unit, onDeepLinkOpened: () -> Unit = {}) {
    val navController = rememberNavController()
    // A random Uuid gives each composition a new scope id, so scoped instances are not shared
    // between separate application flows.
    val scope = remember {
        KoinPlatform.getKoin().createScope(Uuid.random().toString(), named("ApplicationScope"))
    }

    Scaffold(modifier = modifier) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            NavHost(
                navController = navController,
                startDestination = ClientRegistrationNavigation.Validation,
                modifier = Modifier.fillMaxSize(),
                enterTransition = {
                    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(TRANSITION_DURATION_MS))
                },
                exitTransition = {
                    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(TRANSITION_DURATION_MS))
                },
                popEnterTransition = {
                    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(TRANSITION_DURATION_MS))
                },
                popExitTransition = {
                    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(TRANSITION_DURATION_MS))
                },
            ) {
                clientRegistrationGraph(navController, scope, exitFlow)
                loanEnrolmentGraph(navController, scope, exitFlow)
                sharedGraph(navController, scope, exitFlow)
                addCameraGraph(navController)
                resumeApplicationDestination(navController, scope)
            }
            // Runs on first composition and whenever the id changes; Resume is pushed on top of
            // Validation, which stays beneath it on the back stack.
            LaunchedEffect(applicationId) {
                applicationId?.let { navController.navigate(ClientRegistrationNavigation.Resume(it)) }
            }
            // The link string is declared in the scope before navigating, so it is already
            // registered when the destination is created. Clearing it sets the key to null, and
            // the rerun effect then does nothing.
            LaunchedEffect(deepLink) {
                deepLink?.let { link ->
                    scope.declare(link)
                    navController.navigate(NavUri(link))
                    onDeepLinkOpened()
                }
            }
        }
    }

    // Closes the scope once ApplicationNav leaves composition, releasing everything declared in
    // it, including the deep link.
    DisposableEffect(Unit) { onDispose { scope.close() } }
}

/**
 * Shows the signed-in area: a bottom bar over a nested NavHost starting at Home. A pending link
 * from the outer host is opened by URI, and the Logout destination calls back into the outer
 * logout.
 */
@Composable
fun MainNav(navigateToNewApplication: () -> Unit, navigateToResumeApplication: (String) -> Unit, modifier: Modifier = Modifier, pendingLink: String? = null, logout: () -> Unit, onLinkOpened: () -> Unit = {}) {
    val navController = rememberNavController()
    val items = remember {
        listOf(BottomNavItem.Home, BottomNavItem.Applications, BottomNavItem.Notifications, BottomNavItem.Logout)
    }

    RequestNotificationPermission()

    // Keyed on the link: it runs on first composition and each time a new link arrives while Main
    // is shown. Because onLinkOpened resets the key to null, the same link arriving again changes
    // the key from null back to the link and is opened again.
    LaunchedEffect(pendingLink) {
        pendingLink?.let { link ->
            navController.navigate(NavUri(link), navController.buildNavOptions())
            onLinkOpened()
        }
    }

    Scaffold(modifier = modifier, bottomBar = { BottomNavigationUI(navController, items) }) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            NavHost(
                navController = navController,
                startDestination = Home,
                modifier = Modifier.fillMaxSize(),
                enterTransition = {
                    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(TRANSITION_DURATION_MS))
                },
                exitTransition = {
                    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start, tween(TRANSITION_DURATION_MS))
                },
                popEnterTransition = {
                    slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(TRANSITION_DURATION_MS))
                },
                popExitTransition = {
                    slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End, tween(TRANSITION_DURATION_MS))
                },
            ) {
                // A pending link equal to baseUri followed by /home resolves to this destination.
                composable<Home>(
                    deepLinks = listOf(navDeepLink { uriPattern = "${DeepLinkConfig.baseUri}/home" })
                ) {
                    HomeScreen()
                }
                applicationsGraph(navController, navigateToNewApplication, navigateToResumeApplication)
                notificationsGraph(navController)
                appUpgradeDialog {}
                // Dismiss pops only the dialog from the nested stack; confirm runs the outer
                // logout, which clears the outer stack, including Main.
                composable<Logout> {
                    LogoutDialog(
                        onDismiss = { navController.popBackStack() },
                        onConfirm = { logout() },
                    )
                }
            }
        }
    }
}

@Composable
private fun HomeScreen() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Shows the default screen in the idle loading state with empty content.
        DefaultScreenUI(loadingState = LoadingState.Idle) {}
    }
}

/**
 * True only when the top outer back stack entry's route is PinEnterRoute; an empty stack gives
 * null, which the == true check turns into false.
 */
private fun isPinEnterShown(navController: NavHostController): Boolean =
    navController.currentBackStackEntry?.destination?.hasRoute(PinEnterRoute::class) == true
