/*
 * Renders a phone verification screen where the user types a one-time code sent to their number,
 * can switch to editing that number, can ask for a new code after a countdown, and continues once
 * the code passes validation. Route collects the view model's state, turns back presses and the
 * Cancel effect into an exit dialog, and maps ToPendingApplication to navigation. It then passes
 * the state, the UI event flow and an event callback to Content. Content wraps MainContent in the
 * shared scaffold, and MainContent keeps no screen state beyond scroll position: each user action
 * becomes a PhoneVerificationEvent sent up, and the view is redrawn from the next state.
 */
package verification

import app.resources.onContinue

import app.phoneverification.Effect
import app.phoneverification.PhoneVerificationEvent
import app.phoneverification.PhoneVerificationState
import app.phoneverification.PhoneVerificationViewModel

import app.resources.StringKeys.AuthStringKeys
import app.resources.phoneNumber
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerNotReceived
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneNumberMustBeValidDescription
import group.sunfinance.feature.application.resources.ApplicationStrings.changePhoneNumber
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerOtpLabel
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerInfo
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerTitle
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerResend

import app.ui.action.DefaultScreenUI
import app.ui.button.CircleButton
import app.ui.action.ActionHandler
import app.ui.action.spacerDoubled
import app.ui.action.spacerHalf

import app.ui.button.DefaultButton

import app.ui.components.UiComponents

import app.ui.dialog.exitAppDialog

import theme.Dimens

import app.ui.field.EditableInput
import app.ui.field.ValidatedOutlinedNumberField
import app.ui.field.formatPhoneNumber

import app.ui.logo.TextLogo

import validation.Validator
import validation.passesAll
import validation.messages.ValidationMessages

import loader.Countdown

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.jetbrains.compose.resources.stringResource

/**
 * Only Route touches the view model; Content and MainContent take plain state and a callback, so
 * they can be composed with any state value.
 */
object PhoneVerificationScreen {

    /**
     * The opt-in is for the multiplatform BackHandler used inside Route.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun Route(
        viewModel: PhoneVerificationViewModel,
        navigateToPendingApplication: () -> Unit,
        popUp: () -> Unit,
        modifier: Modifier = Modifier.Companion
    ) {
        // The state is collected only while the lifecycle is at least started, and each new value
        // recomposes everything below.
        val state by viewModel.state.collectAsStateWithLifecycle()

        // A back press does not pop the screen itself; it asks the view model to show the exit
        // dialog with popUp, the same path the Cancel effect takes below, so both ways out behave
        // alike.
        BackHandler { viewModel.sendUiEffect { exitAppDialog(popUp) } }

        // One-off effects from requestFlow are handled here, apart from state: the view model
        // emits ToPendingApplication after a successful verification and Cancel after the close
        // button's event.
        ActionHandler(viewModel.requestFlow) { effect ->
            when (effect) {
                is Effect.Destination.ToPendingApplication -> navigateToPendingApplication()
                is Effect.Destination.Cancel -> viewModel.sendUiEffect { exitAppDialog(popUp) }
            }
        }

        // Route passes the method reference, so every event from the UI goes straight to
        // onTriggerEvent on the view model.
        Content(
            state = state,
            uiComponents = viewModel.uiEventFlow,
            onTriggerEvent = viewModel::onTriggerEvent,
            modifier = modifier
        )
    }

    /**
     * The progress bar state drives the scaffold's loading display, and the close button only
     * emits Cancel, leaving the decision to the view model.
     */
    @Composable
    fun Content(
        state: PhoneVerificationState,
        uiComponents: UiComponents,
        onTriggerEvent: (PhoneVerificationEvent) -> Unit,
        modifier: Modifier = Modifier.Companion
    ) {
        // Dismissing a network failure does nothing here. Closing goes only through the close
        // button, which sends Cancel.
        DefaultScreenUI(
            modifier = modifier,
            uiComponents = uiComponents,
            loadingState = state.progressBarState,
            onAction = {},
            topBar = {
                CircleButton(
                    onClick = { onTriggerEvent(PhoneVerificationEvent.Cancel) },
                    imageVector = Icons.Filled.Close
                )
            }
        ) {
            // MainContent fills the scaffold body and receives the same callback, so it has no
            // other link to the view model.
            MainContent(
                state = state,
                onTriggerEvent = onTriggerEvent
            )
        }
    }

    @Composable
    private fun MainContent(
        state: PhoneVerificationState,
        onTriggerEvent: (PhoneVerificationEvent) -> Unit
    ) {
        // OTP rules: not blank and between 1 and 6 characters, so "1234" passes and "" fails on
        // NotBlank. The set is rebuilt on each composition, which is cheap and keeps it in step
        // with the 6-character field limit below.
        val rules = setOf(
            Validator.NotBlankValidator(ValidationMessages.required()),
            Validator.MinLengthValidator(1, ValidationMessages.minLength(1)),
            Validator.MaxLengthValidator(6, ValidationMessages.maxLength(6))
        )
        // Phone rules need exactly 9 characters, so "12345678" fails the minimum. Here they are
        // only handed to EditableInput as its errors; no event on this screen is gated by them.
        val phoneRules = setOf(
            Validator.NotBlankValidator(ValidationMessages.required()),
            Validator.MinLengthValidator(9, ValidationMessages.minLength(9)),
            Validator.MaxLengthValidator(9, ValidationMessages.maxLength(9))
        )
        // The lazy is created again on every composition, so the result always reflects the
        // current state.otp. Both the Done key action and the Continue button's enabled flag read
        // it.
        val isFormValid by lazy {
            state.otp.passesAll(rules)
        }

        // The label is bold and the number plain, with a single space between them; it is rebuilt
        // on each composition, so it follows state.phoneNumber.
        val annotatedString = buildAnnotatedString {
            withStyle(
                SpanStyle(fontWeight = FontWeight.Bold)
            ) {
                append(stringResource(AuthStringKeys.phoneNumber()))
            }
            // Formatting is for display only; state.phoneNumber keeps the raw value sent to the
            // view model.
            append(" ${formatPhoneNumber(state.phoneNumber)}")
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // With reverseScrolling, scroll position zero sits at the bottom, so when the content
            // overflows the lower part with the code field and Continue shows first. imePadding
            // shrinks the column while the keyboard is open.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState(), reverseScrolling = true)
                    .imePadding(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TextLogo(modifier = Modifier.fillMaxWidth(0.5f))
                Text(
                    text = stringResource(StringResourceIds.phoneVerTitle),
                    modifier = Modifier.fillMaxWidth().padding(top = Dimens.large, bottom = Dimens.medium),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = stringResource(StringResourceIds.phoneVerInfo),
                    modifier = Modifier.Companion.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )

                // Switching enableEditPhoneNumber animates between the read-only number and the
                // edit field.
                AnimatedContent(
                    targetState = state.enableEditPhoneNumber, modifier = Modifier.Companion
                        .padding(top = Dimens.small)
                        .align(Alignment.Companion.CenterHorizontally)
                ) {
                    // Each branch reads the animation's target value it, not state directly, so a
                    // branch that is animating out keeps drawing the same content until it
                    // disappears.
                    if (it) {
                        // onSave sends SendVerificationOtp, onEditingChange sends ToggleEditMode, and
                        // each change to the text sends SetEditedPhoneNumber.
                        EditableInput(
                            value = state.editedPhoneNumber,
                            enabled = state.enableEditPhoneNumber,
                            onSave = { onTriggerEvent(PhoneVerificationEvent.SendVerificationOtp) },
                            onValueChange = { onTriggerEvent(PhoneVerificationEvent.SetEditedPhoneNumber(it)) },
                            onEditingChange = { onTriggerEvent(PhoneVerificationEvent.ToggleEditMode) },
                            maxLength = 9,
                            errors = phoneRules
                        )
                    } else {
                        // In read-only mode the bold label and formatted number from
                        // annotatedString are shown.
                        Text(
                            text = annotatedString,
                            modifier = Modifier.padding(vertical = Dimens.small),
                            style = MaterialTheme.typography.headlineSmall
                        )
                    }
                }

                // This button is enabled only when the number is not being edited and nothing is
                // loading. It sends ToggleEditMode, the same event as EditableInput's onEditingChange.
                TextButton(
                    enabled = !state.enableEditPhoneNumber && state.progressBarState.isIdle(),
                    onClick = { onTriggerEvent(PhoneVerificationEvent.ToggleEditMode) },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        contentColor = MaterialTheme.colorScheme.secondary
                    )
                ) {
                    Text(text = stringResource(StringResourceIds.changePhoneNumber))
                }

                // Double spacing separates the phone number block from the code entry below.
                spacerDoubled()

                // The code field is locked while a request is loading, and its 6-character limit
                // matches MaxLengthValidator. Each keystroke sends SetOtp. The Done key sends
                // VerifyOtp only when isFormValid holds; with an invalid code it sends nothing.
                ValidatedOutlinedNumberField(
                    enabled = state.progressBarState.isIdle(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Companion.Number, imeAction = ImeAction.Companion.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        if (isFormValid) onTriggerEvent(PhoneVerificationEvent.VerifyOtp)
                    }),
                    value = state.otp,
                    maxLength = 6,
                    onValueChange = { onTriggerEvent(PhoneVerificationEvent.SetOtp(it)) },
                    label = { Text(text = stringResource(StringResourceIds.phoneVerOtpLabel)) },
                    validators = rules
                )

                // The row holds the "not received" prompt and, beside it, either the running
                // countdown or the resend button, chosen by showCountdown.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = stringResource(StringResourceIds.phoneVerNotReceived),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // While the countdown runs, it counts down from countdownValue and sends
                    // ResetState when it ends. Otherwise, the button sends ResendOtp and is enabled
                    // only while the progress bar is idle.
                    if (state.showCountdown) {
                        // Countdown starts from state.countdownValue seconds and draws its content
                        // with VerificationComposables.countdownLambda. Its ResetState event at
                        // the end is what lets the view model clear showCountdown and bring back
                        // the resend button.
                        Countdown(
                            seconds = state.countdownValue,
                            onFinish = { onTriggerEvent(PhoneVerificationEvent.ResetState) },
                            content = VerificationComposables.countdownLambda
                        )
                    } else {
                        // ResendOtp is the only way to ask for a new code, and it is offered only
                        // after the countdown has finished.
                        TextButton(
                            modifier = Modifier.padding(start = Dimens.medium),
                            enabled = state.progressBarState.isIdle() && !state.showCountdown,
                            contentPadding = PaddingValues(Dimens.medium),
                            onClick = { onTriggerEvent(PhoneVerificationEvent.ResendOtp) }
                        ) {
                            Text(text = stringResource(StringResourceIds.phoneVerResend))
                        }
                    }
                }
                spacerHalf()
                // Continue needs a valid code and a phone number that is not being edited, so it
                // is disabled while EditableInput is open. Passing the progress bar state lets the
                // button show loading during verification.
                DefaultButton(
                    text = stringResource(AuthStringKeys.onContinue()),
                    loadingState = state.progressBarState,
                    enabled = isFormValid && !state.enableEditPhoneNumber,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = { onTriggerEvent(PhoneVerificationEvent.VerifyOtp) }
                )
                spacerHalf()
                // A short note under the button, taken from string resources, reminds the user
                // about the phone number's validity.
                Text(
                    text = stringResource(StringResourceIds.phoneNumberMustBeValidDescription),
                    modifier = Modifier.padding(horizontal = Dimens.small),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Trailing space keeps the last text clear of the bottom edge when the column
                // scrolls.
                spacerDoubled()
            }
        }
    }
}
