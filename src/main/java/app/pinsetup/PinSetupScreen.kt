/*
 * Builds the PIN setup screen in Compose. A route composable ties the view model's state flow and
 * event stream to caller callbacks, and a stateless screen composable draws the layout. The route
 * owns the text field state: it clears the field when resetPin becomes true, and the view model's
 * onPinChange gets each edit. Consumed view model events become either onContinue with the entered
 * PIN or onError. The screen installs its back handler first, then shows nothing until the first
 * UI state arrives.
 */
package app.pinsetup

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.recalculateWindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.pinenter.PinEnterDimens
import app.pinenter.PinEnterIcons
import app.scaffold.AppScaffold
import app.ui.support.collectLifecycle
import applock.resources.PinEnterStringKeys
import applock.resources.pinEnterPin
import applock.resources.pinSetupDescription
import app.ui.strings.ResStrings
import app.ui.strings.cancel
import moveback.rememberMoveTaskToBackAction
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Suppress("CyclomaticComplexMethod")
@Composable
public fun PinSetupRoute(
  resetPin: Boolean,
  onPinResetComplete: () -> Unit,
  onContinue: (pin: String) -> Unit,
  onCancelClick: () -> Unit,
  onError: (Throwable?) -> Unit,
  modifier: Modifier = Modifier,
  viewModel: PinSetupViewModel = koinViewModel(),
) {
  // The state starts as null until the flow emits, and the lifecycle-aware collection pauses when
  // the lifecycle drops below its active state; while it is null, PinSetupScreen draws no content.
  val state by viewModel.pins.collectAsStateWithLifecycle(initialValue = null)
  // The field state is created here rather than inside the screen so the reset effect below can
  // clear the same field that PinInput edits.
  val pinState = rememberTextFieldState()
  // This wrapper lets the effect below, keyed only on resetPin, call the newest callback without
  // restarting when the caller passes a new lambda.
  val currentOnPinResetComplete by rememberUpdatedState(onPinResetComplete)

  // The block runs on first composition and again each time resetPin changes. A sequence of true,
  // false, true clears the field twice, while staying true across recompositions clears it only
  // once.
  LaunchedEffect(resetPin) {
    if (resetPin) {
      pinState.clearText()
      // This runs only after clearText has returned, so the caller is notified once the field is
      // already empty.
      currentOnPinResetComplete()
    }
  }

  PinSetupScreen(
    uiState = state,
    pinState = pinState,
    modifier = modifier,
    onCancelClick = onCancelClick,
    onPinChange = viewModel::onPinChange,
  )

  // An entered PIN goes to onContinue and a failure goes to onError. Each event is consumed,
  // and a null result is ignored.
  viewModel.errors.collectLifecycle { event ->
    when (val result = event.consume()) {
      is PinEnterResult -> onContinue(result.pin)
      is PinEnterError -> onError(result.error)
      null -> Unit
    }
  }
}

@Suppress("ComposableLambdaParameterNaming")
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
public fun PinSetupScreen(
  uiState: PinSetupState.UiState?,
  pinState: TextFieldState,
  onCancelClick: () -> Unit,
  onPinChange: (pin: String) -> Unit,
  modifier: Modifier = Modifier,
) {
  // The handler is registered before the null check, so back presses use the move-to-back action
  // even while the state is still loading.
  BackHandler(onBack = rememberMoveTaskToBackAction())

  // Nothing is drawn until the route has received the first state.
  if (uiState == null) return

  AppScaffold(
    modifier.fillMaxSize().recalculateWindowInsets(),
    topBar = {
      TopAppBar(
        title = { Text(stringResource(PinEnterStringKeys.pinSetupDescription)) },
        actions = {
          TextButton(
            onClick = onCancelClick,
            content = {
              Text(text = stringResource(ResStrings.cancel))
            },
          )
        },
      )
    },
    // ensure content pads for ime being shown as well
    contentWindowInsets = ScaffoldDefaults.contentWindowInsets.union(WindowInsets.ime),
    content = { innerPadding ->
      Column(
        Modifier
          .fillMaxSize()
          .verticalScroll(rememberScrollState())
          .padding(innerPadding)
          .padding(horizontal = PinEnterDimens.contentPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Spacer(Modifier.height(PinEnterDimens.contentPadding))
        // The content description is null, so accessibility services treat the lock icon as
        // decorative.
        Icon(
          PinEnterIcons.lock,
          contentDescription = null,
          modifier = Modifier.size(96.dp),
        )
        Spacer(Modifier.height(PinEnterDimens.iconSpacing))

        Text(
          text = stringResource(PinEnterStringKeys.pinEnterPin),
          style = MaterialTheme.typography.titleLarge,
          textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(PinEnterDimens.itemSpacing))
        Text(
          text = stringResource(PinEnterStringKeys.pinSetupDescription),
          textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(PinEnterDimens.itemSpacing))

        // The field is fixed at four digits. Its error comes from the current UI state, so a new
        // state that carries a different pinErrorResId changes the message shown under the input.
        PinInput(
          pinLength = 4,
          onPinChange = onPinChange,
          modifier = Modifier.fillMaxWidth(),
          error = uiState.inputErrors.pinErrorResId,
          state = pinState,
        )

        Spacer(Modifier.height(PinEnterDimens.contentPadding))
      }
    },
  )
}
