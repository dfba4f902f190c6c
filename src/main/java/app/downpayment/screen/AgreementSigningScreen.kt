/*
 * Shows the agreement-signing step, where the user enters a code sent to their phone and then
 * signs. The route reads InstructionsViewModel state in a lifecycle-aware way. It turns back
 * presses and Exit effects into an exit dialog and sends ToPendingApplication effects to
 * navigation. The screens below it only read InstructionsState and report what the user does as
 * InstructionsEvent values through onTriggerEvent, so every change goes through the view model
 * before the UI draws again. The main content stays hidden behind a loading indicator until the
 * state carries a phone number.
 */
package app.downpayment.screen

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import app.ui.action.ActionHandler
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import ui.component.animation.LoadingIndicator
import app.ui.action.spacerDefault
import app.ui.button.DefaultButton
import app.ui.dialog.exitAppDialog
import app.ui.field.ValidatedOutlinedNumberField
import app.ui.field.formatPhoneNumber
import app.ui.logo.TextLogo
import validation.messages.ValidationMessages
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.signAgreementDescription
import group.sunfinance.feature.application.resources.ApplicationStrings.loadingData
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerNotReceived
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerSentTo
import app.resources.StringKeys.AuthStringKeys
import app.resources.mobilePhone
import app.resources.securityAnswer
import app.ui.components.UiComponents
import instructions.InstructionsEffect
import instructions.InstructionsEvent
import instructions.InstructionsState
import instructions.InstructionsViewModel
import loader.Countdown
import validation.Validator
import validation.passesAll
import theme.Dimens

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AgreementSigningScreenRoute(
    viewModel: InstructionsViewModel,
    navigateToPendingApplication: () -> Unit,
    popUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen only follows state while it is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // A system back press does not pop the screen. It asks the view model to show the exit dialog,
    // and only that dialog's confirm path receives popUp.
    BackHandler {
        viewModel.sendUiEffect { exitAppDialog(popUp) }
    }
    // The view model's Exit effect is handled the same way as the system back press, so the close
    // button and the back gesture both end in the same dialog.
    ActionHandler(viewModel.requestFlow) { action ->
        when (action) {
            is InstructionsEffect.Navigation.ToPendingApplication -> navigateToPendingApplication()
            is InstructionsEffect.Navigation.Exit -> viewModel.sendUiEffect { exitAppDialog(popUp) }
        }
    }
    AgreementSigningScreen(
        state,
        viewModel.uiEventFlow,
        viewModel::onTriggerEvent,
        modifier
    )
}

@Composable
@Suppress("FunctionNaming")
fun AgreementSigningScreen(
    state: InstructionsState,
    uiComponents: UiComponents,
    onTriggerEvent: (InstructionsEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // The close button sends RequestExit instead of leaving directly. It is disabled while
    // progressBarState is not idle, so the user cannot leave in the middle of a request.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        loadingState = state.progressBarState,
        topBar = {
            BackTopBar(
                onBack = { onTriggerEvent(InstructionsEvent.RequestExit) },
                enabled = state.progressBarState.isIdle(),
                vector = Icons.Filled.Close
            )
        },
        content = {
            Crossfade(
                targetState = state.phoneNumber.isNotEmpty()
            ) { showContent ->
                if (showContent) {
                    AgreementSigningMainContent(state, onTriggerEvent)
                } else {
                    // An empty phoneNumber means the data has not arrived yet. For example, ""
                    // shows the spinner with the loading text, and any non-empty number crossfades
                    // to the main content.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        LoadingIndicator()
                        androidx.compose.material3.Text(text = stringResource(StringResourceIds.loadingData))
                    }
                }
            }
        },
    )
}

@Composable
private fun AgreementSigningMainContent(
    state: InstructionsState,
    onTriggerEvent: (InstructionsEvent) -> Unit
) {
    val otp = state.otp
    // The same validator set drives both the field's messages and the submit gating, so they
    // always agree. For example, "" fails NotBlank, "123456" passes all three, and a seven-digit
    // value fails MaxLength(6).
    val otpValidators = setOf(
        Validator.NotBlankValidator(ValidationMessages.required()),
        Validator.MinLengthValidator(1, ValidationMessages.minLength(1)),
        Validator.MaxLengthValidator(6, ValidationMessages.maxLength(6))
    )
    // The lazy delegate is created again on each composition, so it checks the current otp the
    // first time it is read. Both the keyboard Done action and the sign button read it.
    val isSubmitEnabled by lazy { otp.passesAll(otpValidators) }
    // Builds a bold phone label followed by a space and the formatted number, in a single Text.
    val phoneNumberText = buildAnnotatedString {
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(stringResource(AuthStringKeys.mobilePhone())) }
        append(" " + formatPhoneNumber(state.phoneNumber))
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // With reverseScrolling, a scroll value of 0 means the bottom of the column. Together with
        // imePadding, this keeps the code field and sign button in view when the keyboard opens.
        androidx.compose.foundation.layout.Column(
            modifier = Modifier.fillMaxSize()
                .verticalScroll(rememberScrollState(), reverseScrolling = true)
                .imePadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            TextLogo(Modifier.fillMaxWidth(0.5f))
            Text(
                text = stringResource(StringResourceIds.signAgreementDescription),
                modifier = Modifier.fillMaxWidth().padding(top = Dimens.spacingXLarge, bottom = Dimens.spacingMedium),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                text = stringResource(StringResourceIds.phoneVerSentTo),
                modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = phoneNumberText,
                modifier = Modifier.padding(vertical = Dimens.spacingLarge),
                style = MaterialTheme.typography.headlineSmall
            )
            // The field is controlled. Each edit only sends InputChanged, and the shown value
            // comes back through state.otp on the next composition.
            ValidatedOutlinedNumberField(
                value = otp,
                maxLength = 6,
                onValueChange = { onTriggerEvent(InstructionsEvent.InputChanged(it)) },
                validators = otpValidators,
                label = AgreementSigningSingletons.titleLambda,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    if (isSubmitEnabled) {
                        // The Done key submits only when the validators pass, which mirrors the
                        // enabled state of the sign button below.
                        onTriggerEvent(InstructionsEvent.SignAgreement)
                    }
                })
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = stringResource(StringResourceIds.phoneVerNotReceived),
                    style = MaterialTheme.typography.bodyMedium
                )
                // While the countdown runs, the countdown link replaces the resend button, so the
                // two never show at the same time.
                if (state.showCountdown) {
                    // When the countdown reaches its end, ResetState is sent. The resend button
                    // comes back only once state.showCountdown turns false.
                    Countdown(
                        seconds = state.countdownValue,
                        onFinish = { onTriggerEvent(InstructionsEvent.ResetState) },
                        content = AgreementSigningSingletons.daysLambda
                    )
                } else {
                    // Resending is blocked while a request is in progress, so a second code cannot
                    // be asked for while one request is still running.
                    TextButton(
                        onClick = { onTriggerEvent(InstructionsEvent.ResendCode) },
                        modifier = Modifier.padding(start = Dimens.spacingMedium),
                        enabled = state.progressBarState.isIdle() && !state.showCountdown,
                        contentPadding = PaddingValues(Dimens.spacingMedium),
                        content = AgreementSigningSingletons.linkLambda
                    )
                }
            }
            spacerDefault()
            // The sign button shows the shared progressBarState as its loading state. It can only
            // be pressed when isSubmitEnabled holds, the same check the keyboard Done action uses.
            DefaultButton(
                text = stringResource(AuthStringKeys.securityAnswer()),
                onClick = { onTriggerEvent(InstructionsEvent.SignAgreement) },
                loadingState = state.progressBarState,
                enabled = isSubmitEnabled,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
