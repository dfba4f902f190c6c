/*
 * Renders the agent sign-in screen and connects it to AgentLoginVM. AgentAuthScreenRoute collects
 * the view model's state, sends each one-shot navigation request from requestFlow to one of the
 * navigation lambdas, and wraps the form in DefaultScreenUI, which shows the view model's UI
 * events and loading state. AgentAuthScreen is driven only by the AgentAuthState it receives. It
 * sends every text edit, chip tap, keyboard Done and button click back as an AgentAuthEvent. Input
 * therefore travels as an event to the view model, comes back as new state and causes a
 * recomposition; the only value kept on the screen itself is whether the password is shown.
 */
package agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.button.DefaultButton
import app.ui.action.ActionHandler
import app.ui.action.DefaultScreenUI
import app.ui.action.spacerDefault
import app.ui.action.spacerDoubled
import theme.Dimens
import app.ui.field.ValidatedOutlinedTextField
import app.ui.logo.VerticalTextLogo
import agent.login.AgentAuthEvent
import agent.login.AgentAuthState
import agent.login.AgentLoginVM
import agent.login.AppLockSetupEvent
import agent.login.AppUnlockEvent
import agent.login.ContactUsEvent
import agent.login.DeepLinkEvent
import agent.login.LoggedInEvent
import org.jetbrains.compose.resources.stringResource
import app.resources.StringKeys.AuthStringKeys
import app.resources.contactUs
import app.resources.logIn
import app.resources.login
import app.resources.password
import app.resources.username
import app.resources.validationNotEmpty
import validation.Validator
import validation.passesAll

/**
 * The opt-in is needed for the experimental BackHandler. Each request from requestFlow maps to
 * exactly one navigation lambda, and a DeepLinkEvent forwards its link to
 * navigateFromDeepLinkAfterAppLockSetup.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun AgentAuthScreenRoute(
    viewModel: AgentLoginVM,
    navigateLoggedIn: () -> Unit,
    navigateToAppLockSetup: () -> Unit,
    navigateToAppUnlock: () -> Unit,
    navigateFromDeepLink: (String) -> Unit,
    navigateFromDeepLinkAfterAppLockSetup: (String) -> Unit,
    navigateToContactUs: () -> Unit,
) {
    // Collection follows the lifecycle, so no state is gathered while the screen is stopped.
    // Through the delegate, every read of uiState returns the latest value.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Intercept system back so it does nothing on this screen
    BackHandler {}

    // Navigation comes through this separate request stream, not through uiState, so each
    // navigation happens once rather than on every recomposition.
    ActionHandler(viewModel.requestFlow) { action ->
        when (action) {
            is LoggedInEvent -> navigateLoggedIn()
            is AppLockSetupEvent -> navigateToAppLockSetup()
            is AppUnlockEvent -> navigateToAppUnlock()
            is DeepLinkEvent -> navigateFromDeepLinkAfterAppLockSetup(action.link)
            is ContactUsEvent -> navigateToContactUs()
        }
    }

    // Feedback such as a failed sign-in's alert comes from the view model's UI events.
    DefaultScreenUI(
        uiComponents = viewModel.uiEventFlow,
        loadingState = uiState.progressBarState,
    ) {
        // The screen gets only state and a callback, so any AgentAuthState can drive it without a
        // view model.
        AgentAuthScreen(
            state = uiState,
            onTriggerEvent = viewModel::onTriggerEvent
        )
    }
}

@Composable
internal fun AgentAuthScreen(
    state: AgentAuthState,
    onTriggerEvent: (AgentAuthEvent) -> Unit,
    modifier: Modifier = Modifier
) {

    // The text fields are controlled by the view model: typed text appears only after the view
    // model writes it back into state.
    val username: String = state.username
    val password: String = state.password

    // The rules are rebuilt on each recomposition because stringResource can only be called from a
    // composable. The same set is passed to the field, which checks its own input, and to isValid.
    val usernameRules = setOf<Validator>(Validator.NotBlankValidator(errorMessage = stringResource(AuthStringKeys.validationNotEmpty)))
    val passwordRules = setOf<Validator>(Validator.NotBlankValidator(errorMessage = stringResource(AuthStringKeys.validationNotEmpty)))

    val isValid by lazy { username.passesAll(usernameRules) && password.passesAll(passwordRules) }

    // Starts as false, so the password is masked at first. Because it is saveable, the choice
    // survives configuration changes.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }

    // The same loading state drives both the button and the DefaultScreenUI wrapper in the route.
    val progressBarState = state.progressBarState
    // The button is enabled only when both fields pass their rules.
    val isButtonEnabled = isValid

    // The outer Box fills the screen and anchors its content at the top start.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The content is stacked in two parts: a fixed top row, then a scrollable form.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Top row: only assist chip aligned to end
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Dimens.topSpacing),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                // The chip only sends ContactUs. Any navigation follows only when a ContactUsEvent
                // arrives on requestFlow.
                AssistChip(
                    onClick = { onTriggerEvent(AgentAuthEvent.ContactUs) },
                    label = { Text(text = stringResource(AuthStringKeys.contactUs())) },
                    leadingIcon = { Icon(imageVector = Icons.Default.Language, contentDescription = "") }
                )
            }
            // Scrolling and IME padding keep the fields and button reachable when the keyboard
            // covers the lower part of the screen.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .imePadding(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                spacerDefault()

                // The logo takes three quarters of the available width, centred by the column's
                // alignment.
                VerticalTextLogo(modifier = Modifier.fillMaxWidth(0.75f))

                spacerDefault()

                // The title is bold and centred, with the same vertical padding as the top row.
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Dimens.topSpacing),
                    text = stringResource(AuthStringKeys.login()),
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )

                // Username edits send UsernameChanged and password edits send PasswordChanged. The view
                // model tells the two fields apart only by event type, so keep them distinct.
                ValidatedOutlinedTextField(
                    value = username,
                    onValueChange = { onTriggerEvent(AgentAuthEvent.UsernameChanged(it)) },
                    validators = usernameRules,
                    placeholder = { Text(text = stringResource(AuthStringKeys.username)) },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    )
                )
                // Password edits go to the view model only as PasswordChanged events.
                spacerDefault()
                // Keyboard Done sends Submit whether or not isButtonEnabled is true, so a submit
                // can reach the view model even when the fields fail their rules.
                ValidatedOutlinedTextField(
                    value = password,
                    onValueChange = { onTriggerEvent(AgentAuthEvent.PasswordChanged(it)) },
                    validators = passwordRules,
                    placeholder = { Text(text = stringResource(AuthStringKeys.password())) },
                    visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                    trailingIcon = {
                        IconButton(onClick = { passwordVisible = !passwordVisible }) {
                            // The icon shows the action a tap will take: VisibilityOff while the
                            // password is visible, Visibility while it is masked.
                            Icon(
                                if (passwordVisible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                contentDescription = "Password toggle"
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = { onTriggerEvent(AgentAuthEvent.Submit) }
                    )
                )
                // A doubled gap separates the input fields from the submit button.
                spacerDoubled()

                // A tap sends the same Submit event as keyboard Done. The button shows
                // progressBarState while a sign-in is running.
                DefaultButton(
                    text = stringResource(AuthStringKeys.logIn()),
                    onClick = { onTriggerEvent(AgentAuthEvent.Submit) },
                    loadingState = progressBarState,
                    enabled = isButtonEnabled,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
