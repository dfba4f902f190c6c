/*
 * Shows a PIN entry screen and connects it to PinEnterViewModel. PinEnterRoute reads UI state from
 * the view model and passes it to the stateless PinEnterScreen. The screen's user actions go only
 * to the view model. The view model answers with one-shot effects, and `value` turns each of those
 * into a caller callback or into opening the biometric prompt. The biometric result then goes back
 * into the view model, so a biometric attempt makes a full round trip: button, view model, effect,
 * prompt, view model.
 */
package app.lock.pinenter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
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
import androidx.compose.material3.TextButton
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
import org.koin.compose.viewmodel.koinViewModel
import moveback.rememberMoveTaskToBackAction
import applock.resources.PinEnterStringKeys
import applock.resources.biometricAuthenticationPromptDescription
import applock.resources.biometricAuthenticationPromptNegative
import applock.resources.biometricAuthenticationPromptTitle
import app.ui.strings.ResStrings
import app.ui.strings.cancel
import applock.resources.pinEnterDescription
import applock.resources.pinEnterPin
import applock.resources.pinEnterTitle
import applock.resources.pinEnterUseBiometricAuthentication
import org.jetbrains.compose.resources.stringResource
import app.biometric.rememberBiometricPrompter
import app.ui.button.IconTextButton
import app.ui.support.Event
import app.ui.support.collectLifecycle
import app.pinenter.PinEnterIcons
import app.scaffold.AppScaffold
import app.pinsetup.PinInput
import app.pinenter.PinEnterDimens

/**
 * Stateful route for entering the PIN.
 * @param onCancelClick callback when PIN entry is cancelled
 * @param onClose callback when the screen should close
 * @param onError callback to handle various event errors with message.
 **/
@Composable
fun PinEnterRoute(
  onCancelClick: () -> Unit, onClose: () -> Unit, onError: (message: String) -> Unit, modifier: Modifier = Modifier,
  viewModel: PinEnterViewModel = koinViewModel()
) {

  // With a null initial value, PinEnterScreen draws nothing until the view model emits its first
  // state.
  val uiState by viewModel.states.collectAsStateWithLifecycle(initialValue = null)
  // Whatever result the prompter reports is handed to the view model, not to the caller.
  val biometricPrompter = rememberBiometricPrompter(viewModel::onBiometricAuthenticationComplete)
  // The prompt texts are resolved here during composition because stringResource is composable and
  // cannot be called inside the plain click lambda below.
  val biometricPrompterTitle = stringResource(PinEnterStringKeys.biometricAuthenticationPromptTitle)
  val biometricPrompterDescription =
    stringResource(PinEnterStringKeys.biometricAuthenticationPromptDescription)
  val biometricPrompterCancel =
    stringResource(PinEnterStringKeys.biometricAuthenticationPromptNegative)
  // The button never calls this lambda directly; it runs only when a ShowBiometricPrompt effect is
  // dispatched, using the strings captured above.
  val onBiometricAuthenticationClick = {
    biometricPrompter.authenticate(
      biometricPrompterTitle, biometricPrompterDescription, biometricPrompterCancel
    )
  }

  // Every screen callback targets the view model, so the caller's onCancelClick, onClose and
  // onError fire only through effects.
  PinEnterScreen(
    uiState = uiState,
    onBiometricAuthenticationClick = viewModel::onBiometricAuthenticationClick,
    onCancelClick = viewModel::onCancelClick,
    onPinChange = viewModel::onPinChange,
    modifier = modifier,
  )

  // Effects are collected with lifecycle awareness, and each Event is consumed at most once, so a
  // recomposition or re-collection does not repeat a navigation or error.
  viewModel.effects.collectLifecycle { event ->
    event.value(
      onBiometricAuthenticationClick = onBiometricAuthenticationClick,
      onCancelClick = onCancelClick,
      onClose = onClose,
      onError = onError,
    )
  }
}

/**
 * Stateless PIN enter screen.
 * @param uiState current state of the UI
 * @param onPinChange callback when PIN changes
 * @param modifier modifier for the root component
 **/
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class, ExperimentalComposeUiApi::class)
@Composable
fun PinEnterScreen(
  uiState: PinEnterState.UiState?,
  onBiometricAuthenticationClick: () -> Unit,
  onCancelClick: () -> Unit, onPinChange: (value: String) -> Unit, modifier: Modifier = Modifier
) {
  // Registered before the null check so back is intercepted even while no state exists; back moves
  // the task to the background instead of leaving the screen.
  BackHandler(onBack = rememberMoveTaskToBackAction())
  // Nothing is shown until the first state arrives
  if (uiState == null) return
  // Adding the IME insets to the content insets keeps the PIN input padded above the soft
  // keyboard.
  AppScaffold(
    modifier = modifier.fillMaxSize().recalculateWindowInsets(),
    topBar = {
      TopAppBar(title = { Text(text = stringResource(PinEnterStringKeys.pinEnterTitle)) },
        actions = {
          TextButton(onClick = onCancelClick, content = {
            Text(text = stringResource(ResStrings.cancel))
          })
        })
    },
    contentWindowInsets = ScaffoldDefaults.contentWindowInsets.union(WindowInsets.ime)
  ) { innerPadding ->
    Column(
      modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(innerPadding)
        .padding(horizontal = PinEnterDimens.contentPadding),
      verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Top spacing mirrors the closing spacer at the bottom of the column.
      Spacer(Modifier.height(PinEnterDimens.contentPadding))
      // The null content description marks the lock icon as decorative for accessibility.
      Icon(imageVector = PinEnterIcons.lock, contentDescription = null, Modifier.size(96.dp))
      Spacer(Modifier.height(PinEnterDimens.iconSpacing))
      Text(
        text = stringResource(PinEnterStringKeys.pinEnterPin),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleLarge
      )
      // Spacing between the title and the description text.
      Spacer(Modifier.height(PinEnterDimens.itemSpacing))
      Text(
        text = stringResource(PinEnterStringKeys.pinEnterDescription),
        textAlign = TextAlign.Center
      )
      Spacer(Modifier.height(PinEnterDimens.itemSpacing))
      // The input length is fixed at four digits. Any error resource held in the state is shown by
      // the input itself.
      PinInput(
        pinLength = 4,
        onPinChange = onPinChange,
        modifier = Modifier.fillMaxWidth(),
        error = uiState.inputErrors.pinErrorResId
      )
      // The spacer is kept even when the biometric button below is hidden.
      Spacer(Modifier.height(PinEnterDimens.itemSpacing))
      // The button shows only when the state reports biometrics as available, so the prompt cannot
      // be requested otherwise.
      if (uiState.isBiometricAuthenticationAvailable) {
        IconTextButton(
          icon = PinEnterIcons.fingerprint,
          text = stringResource(PinEnterStringKeys.pinEnterUseBiometricAuthentication),
          onClick = onBiometricAuthenticationClick
        )
      }
      // Bottom spacing lets the last item scroll clear of the edge.
      Spacer(Modifier.height(PinEnterDimens.contentPadding))
    }
  }
}

/**
 * Dispatch events mapper.
 **/
private fun Event<PinEnterEvent>?.value(
  onBiometricAuthenticationClick: () -> Unit,
  onCancelClick: () -> Unit,
  onClose: () -> Unit,
  onError: (String) -> Unit
) {
  // A null Event and one already consumed both resolve to null and are ignored.
  when (val event = this?.consume()) {
    // Opens the system biometric prompt with the texts resolved in PinEnterRoute.
    PinEnterEvent.ShowBiometricPrompt -> onBiometricAuthenticationClick()
    // Cancel and Close map to separate caller callbacks, so the caller can handle them
    // differently.
    PinEnterEvent.Cancel -> onCancelClick()
    PinEnterEvent.Close -> onClose()
    is PinEnterEvent.Error -> onError(event.message)
    // Also covers the case where the receiver is null or its event was already consumed.
    null -> Unit
  }
}
