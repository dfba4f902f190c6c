/*
 * Compose UI for confirming a newly chosen PIN. The route gets its ViewModel from Koin with the
 * screen args as its parameter, collects the nullable screen state and the one-off outcomes, and
 * turns each outcome into a callback or the biometric enrolment prompt. The screen itself is
 * stateless: it draws a lock icon, two texts and a four-digit PinInput, sends every change to the
 * entered digits to the ViewModel, and treats system back like the up button. The biometric
 * prompt's result goes back to the ViewModel, whose next outcome is what finally ends the flow.
 */
package app.pinconfirm

import app.biometric.rememberBiometricPrompter
import app.pinenter.PinEnterIcons
import app.navigation.NavigationIcon
import app.pinconfirm.PinConfirmState.UiState
import app.pinsetup.PinInput
import app.scaffold.AppScaffold
import theme.Dimens
import app.ui.support.collectLifecycle
import applock.resources.PinEnterStringKeys
import applock.resources.biometricSetupPromptDescription
import applock.resources.biometricSetupPromptNegative
import applock.resources.biometricSetupPromptTitle
import applock.resources.pinConfirmDescription
import applock.resources.pinConfirmEnterPin
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.recalculateWindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import pinconfirm.PinConfirmArgs

/**
 * Entry point for the route. The view model is created by Koin with args as its parameter, and
 * one-off outcomes are turned into navigation callbacks.
 */
@Composable
internal fun PinConfirmRoute(
    args: PinConfirmArgs,
    onUpClick: () -> Unit,
    onComplete: () -> Unit,
    onError: (Throwable?) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PinConfirmViewModel = koinViewModel(
        parameters = { parametersOf(args) },
    ),
) {
    // Before the first state arrives, uiState is null and PinConfirmScreen draws nothing.
    val uiState by viewModel.pinState.collectAsStateWithLifecycle(initialValue = null)

    // The prompt's completion is routed to onBiometricAuthenticationComplete, so the ViewModel,
    // not this route, decides what follows enrolment.
    val biometricPrompter = rememberBiometricPrompter(
        onAuthenticationComplete = viewModel::onBiometricAuthenticationComplete,
    )
    // stringResource is composable and cannot be called inside the non-composable lambda below, so
    // the three prompt strings are resolved here during composition.
    val biometricPromptTitle = stringResource(PinEnterStringKeys.biometricSetupPromptTitle)
    val biometricPromptDescription = stringResource(PinEnterStringKeys.biometricSetupPromptDescription)
    val biometricPromptNegative = stringResource(PinEnterStringKeys.biometricSetupPromptNegative)

    // Captures the three strings already resolved, so the prompt shows text in the locale current
    // at composition time; it is invoked only for a Success outcome.
    val completeWithBiometricOffer: () -> Unit = {
        biometricPrompter.authenticate(biometricPromptTitle, biometricPromptDescription, biometricPromptNegative)
    }

    // Receives only the state and the PIN callback, so navigation and biometrics stay in the
    // route.
    PinConfirmScreen(
        uiState = uiState,
        onUpClick = onUpClick,
        onPinChange = viewModel::onPinChange,
        modifier = modifier,
    )

    // Each effect is read through consume(); a null result is ignored, and only Cancel and Failure
    // leave the screen from here.
    viewModel.effects.collectLifecycle { event ->
        when (val outcome = event.consume()) {
            // Success does not finish the flow directly. It opens the biometric prompt, and the
            // result goes to viewModel.onBiometricAuthenticationComplete, which decides what
            // follows.
            PinConfirmOutcome.Success -> completeWithBiometricOffer()
            // Cancel calls onComplete; Failure passes its error to onError, whose parameter also
            // accepts null.
            PinConfirmOutcome.Cancel -> onComplete()
            is PinConfirmOutcome.Failure -> onError(outcome.error)
            // A null from consume() falls through here, keeping the when exhaustive without
            // acting.
            null -> Unit
        }
    }
}

/**
 * Stateless screen: with a non-null state it shows a scaffold with an up arrow over a centred,
 * scrollable column. The opt-ins cover TopAppBar and the multiplatform BackHandler.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
internal fun PinConfirmScreen(
    uiState: UiState?,
    onUpClick: () -> Unit,
    onPinChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // System back behaves like the toolbar up button, so both leave the screen through onUpClick.
    BackHandler(onBack = onUpClick)

    // The whole scaffold is skipped while no state exists. The IME insets added to the content
    // padding, together with the vertical scroll, keep the PIN input reachable when the keyboard
    // is open.
    uiState?.let { state ->
        AppScaffold(
            modifier = modifier
                .fillMaxSize()
                .recalculateWindowInsets(),
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        NavigationIcon(
                            onClick = onUpClick,
                        )
                    },
                )
            },
            contentWindowInsets = ScaffoldDefaults.contentWindowInsets.union(WindowInsets.ime),
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(innerPadding)
                    .padding(horizontal = Dimens.large),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Vertical gaps run large, medium, small, small, large between the icon, the two
                // texts and the input.
                Spacer(Modifier.height(Dimens.large))

                // A decorative lock icon at 96.dp, with no content description because the texts
                // below carry the meaning.
                Icon(
                    imageVector = PinEnterIcons.lock,
                    contentDescription = null,
                    modifier = Modifier.size(96.dp),
                )

                Spacer(Modifier.height(Dimens.medium))

                // The title uses titleLarge and is centred, so long translations wrap evenly under
                // the icon.
                Text(
                    text = stringResource(PinEnterStringKeys.pinConfirmEnterPin),
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Center,
                )

                Spacer(Modifier.height(Dimens.small))

                // The description keeps the default text style and is also centred, matching the
                // title above.
                Text(
                    text = stringResource(PinEnterStringKeys.pinConfirmDescription),
                    textAlign = TextAlign.Center,
                )

                // The PinInput below takes four digits; isContinueLoading shows its loading while
                // the PIN is handled, and pinErrorResId supplies its error text.
                Spacer(Modifier.height(Dimens.small))

                // Loading and error display come only from the current state. Typed digits are
                // sent to onPinChange and not kept here.
                PinInput(
                    pinLength = 4,
                    onPinChange = onPinChange,
                    modifier = Modifier.fillMaxWidth(),
                    isLoading = state.isContinueLoading,
                    error = state.inputErrors.pinErrorResId,
                )

                // The bottom spacer leaves room below the input when the column is scrolled to its
                // end above the keyboard.
                Spacer(Modifier.height(Dimens.large))
            }
        }
    }
}
