/*
 * Shows the personal-details step of registration and routes its events between two view models.
 * PersonalDetailsScreenRoute collects state from the screen's own view model and from a shared
 * client-data view model, then passes both to PersonalDetailsScreen. Field edits go to the shared
 * view model as change events. Continue, the scaffold action, close and the scanner icon go to the
 * screen's view model. Navigation effects from the screen's view model come back through
 * ActionHandler and become camera, photos or exit-dialog calls.
 */
package app.registration.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.DocumentScanner
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.registration.NavigationEffect
import app.registration.PersonalDetailsEvent
import app.registration.PersonalDetailsState
import app.registration.PersonalDetailsViewModel
import app.resources.StringKeys.AuthStringKeys
import app.resources.email
import app.resources.firstName
import app.resources.lastName
import group.sunfinance.feature.application.resources.ApplicationStrings.personalDetails
import group.sunfinance.feature.application.resources.StringResourceIds
import app.resources.phoneNumber
import app.resources.AppStrings
import app.resources.mobilePrefixString
import theme.Dimens
import app.ui.components.UiComponents
import validation.messages.ValidationMessages
import app.ui.action.ActionHandler
import app.ui.action.DefaultScreenUI
import app.ui.action.BackTopBar
import app.ui.action.spacerDefault
import app.ui.button.DefaultButton
import app.ui.dialog.exitAppDialog
import app.ui.field.PhoneVisualTransformation
import app.ui.field.ValidatedOutlinedTextField
import app.resources.onContinue
import group.sunfinance.common.model.camera.CameraConfig
import org.jetbrains.compose.resources.stringResource
import registration.model.PersonalDetailsEvent as ClientDataEvent
import registration.model.ClientDataState
import registration.model.PersonalDetailsViewModel as ClientDataViewModel
import validation.Validator
import validation.passesAll

/**
 * Holds no state of its own: every value arrives through state and sharedState, and every change
 * leaves through the two callbacks, so the caller decides which view model receives what.
 */
@Composable
fun PersonalDetailsScreen(
    state: PersonalDetailsState,
    sharedState: ClientDataState,
    uiComponents: UiComponents,
    onTriggerSharedEvent: (ClientDataEvent) -> Unit,
    onTriggerEvent: (PersonalDetailsEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scaffold's onAction sends the same Next event as the continue button below, carrying the
    // shared state from the latest composition.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        loadingState = state.progressBarState,
        onAction = { emitSharedStateEvent(onTriggerEvent, sharedState) },
        topBar = { TopBar(state, onTriggerEvent) },
        content = {
            PersonalDetailsMainContent(
                state = state,
                sharedState = sharedState,
                onTriggerEvent = onTriggerEvent,
                onTriggerSharedEvent = onTriggerSharedEvent,
            )
        }
    )
}

/**
 * Next carries the whole ClientDataState, so the screen's view model receives the entered values
 * without reading the shared view model itself.
 */
private fun emitSharedStateEvent(
    onTriggerEvent: (PersonalDetailsEvent) -> Unit,
    sharedState: ClientDataState,
) {
    onTriggerEvent(PersonalDetailsEvent.Next(sharedState))
}

@Composable
private fun TopBar(
    state: PersonalDetailsState,
    onTriggerEvent: (PersonalDetailsEvent) -> Unit,
) {
    // Enabled only while the progress state is idle, so neither back nor the actions can fire
    // during a load; onBack sends Exit, which the route turns into the exit dialog.
    BackTopBar(
        enabled = state.progressBarState.isIdle(),
        vector = Icons.Filled.Close,
        contentDescription = stringResource(StringResourceIds.personalDetails),
        onBack = { emitCloseEvent(onTriggerEvent) },
        actions = { CloseIconButton(onTriggerEvent) },
    )
}

private fun emitCloseEvent(onTriggerEvent: (PersonalDetailsEvent) -> Unit) {
    onTriggerEvent(PersonalDetailsEvent.Exit)
}

/**
 * The action beside the top bar's close button scans the ID card, so it shows the scanner icon, as
 * on the validation screen; only the close button leaves.
 */
@Composable
private fun CloseIconButton(onTriggerEvent: (PersonalDetailsEvent) -> Unit) {
    IconButton(
        onClick = { emitNavigateBack(onTriggerEvent) },
        content = { Icon(imageVector = Icons.Outlined.DocumentScanner, contentDescription = null) }
    )
}

/**
 * NavigateToOcr only reaches the screen's view model; the camera itself opens only through a
 * ToCamera effect handled in the route.
 */
private fun emitNavigateBack(onTriggerEvent: (PersonalDetailsEvent) -> Unit) {
    onTriggerEvent(PersonalDetailsEvent.NavigateToOcr)
}

@Composable
private fun PersonalDetailsMainContent(
    state: PersonalDetailsState,
    sharedState: ClientDataState,
    onTriggerSharedEvent: (ClientDataEvent) -> Unit,
    onTriggerEvent: (PersonalDetailsEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The fields read from the shared state, not from this screen's state, so the values Next
    // sends are exactly the ones shown.
    val firstName = sharedState.firstName
    val lastName = sharedState.lastName
    val email = sharedState.email
    val phoneNumber = sharedState.phoneNumber

    // The same validator sets feed both the fields' messages and isFormValid, so the button and
    // the field errors judge by one rule; with limits 2 and 20, "J" fails and a 21-character name
    // fails.
    val firstNameValidators = setOf(
        Validator.NotBlankValidator(ValidationMessages.required()),
        Validator.MinLengthValidator(2, ValidationMessages.minLength(2)),
        Validator.MaxLengthValidator(20, ValidationMessages.maxLength(20)),
    )
    val lastNameValidators = setOf(
        Validator.NotBlankValidator(ValidationMessages.required()),
        Validator.MinLengthValidator(2, ValidationMessages.minLength(2)),
        Validator.MaxLengthValidator(20, ValidationMessages.maxLength(20)),
    )
    // These validators check the typed value only; the mobile prefix is drawn as the leading icon
    // and is not part of phoneNumber.
    val phoneNumberValidators = setOf(
        Validator.PhoneNumberValidator(ValidationMessages.invalidPhoneNumber()),
        Validator.MaxLengthValidator(10, ValidationMessages.maxLength(10)),
    )
    val emailValidators = setOf(Validator.EmailValidator(ValidationMessages.invalidEmail()))

    // Email is optional: a blank value passes
    val isFormValid by lazy {
        // Because the lazy value is local to the composable, a new one is built on each
        // recomposition and read once by the button; after every edit it reflects the current
        // fields. With valid names and phone and a blank email it is true.
        firstName.passesAll(firstNameValidators) &&
                lastName.passesAll(lastNameValidators) &&
                phoneNumber.passesAll(phoneNumberValidators) &&
                (email.isBlank() || email.passesAll(emailValidators))
    }

    // Scrolling plus imePadding keep the lower fields and the button reachable when the keyboard
    // takes screen space.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .imePadding()
            .padding(vertical = Dimens.verticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        spacerDefault()

        // FirstName
        ValidatedOutlinedTextField(
            value = firstName,
            maxLength = 20,
            onValueChange = { onTriggerSharedEvent(ClientDataEvent.OnFirstNameChange(it)) },
            validators = firstNameValidators,
            label = { Text(stringResource(AuthStringKeys.firstName())) },
        )

        spacerDefault()

        // LastName
        ValidatedOutlinedTextField(
            value = lastName,
            maxLength = 20,
            onValueChange = { onTriggerSharedEvent(ClientDataEvent.OnLastNameChange(it)) },
            validators = lastNameValidators,
            label = { Text(stringResource(AuthStringKeys.lastName())) },
        )

        // PhoneVisualTransformation only changes how the digits are drawn; onValueChange still
        // receives the untransformed text that the validators check.
        spacerDefault()

        // phoneNumber
        ValidatedOutlinedTextField(
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
            visualTransformation = PhoneVisualTransformation(maxDigits = 9),
            value = phoneNumber,
            onValueChange = { onTriggerSharedEvent(ClientDataEvent.OnPhoneNumberChange(it)) },
            validators = phoneNumberValidators,
            // Nine digits after the prefix, as the validation screen takes them and the validator wants.
            maxLength = 9,
            label = { Text(stringResource(AuthStringKeys.phoneNumber())) },
            leadingIcon = { Text(stringResource(AppStrings.mobilePrefixString)) },
        )

        spacerDefault()

        // Email
        ValidatedOutlinedTextField(
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            value = email,
            onValueChange = { onTriggerSharedEvent(ClientDataEvent.OnEmailChange(it)) },
            validators = emailValidators,
            label = { Text(stringResource(AuthStringKeys.email())) },
        )

        spacerDefault()

        // The button is enabled only when isFormValid is true, and loadingState lets it reflect
        // the same progress state that disables the top bar.
        DefaultButton(
            enabled = isFormValid,
            loadingState = state.progressBarState,
            text = stringResource(AuthStringKeys.onContinue()),
            onClick = { emitSharedStateFromButton(onTriggerEvent, sharedState) },
            modifier = Modifier.fillMaxWidth(),
        )

        spacerDefault()
    }
}

/**
 * Same event as the scaffold action, so both ways of continuing hand the view model identical
 * data.
 */
private fun emitSharedStateFromButton(
    onTriggerEvent:(PersonalDetailsEvent) -> Unit,
    sharedState: ClientDataState,
){
    onTriggerEvent(PersonalDetailsEvent.Next(sharedState))
}

/**
 * The opt-in is needed for the experimental BackHandler from compose ui backhandler.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PersonalDetailsScreenRoute(
    sharedViewModel: ClientDataViewModel,
    viewModel: PersonalDetailsViewModel,
    navigateToCamera: (CameraConfig) -> Unit,
    navigateToPhotos: () -> Unit,
    popUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so both
    // states pause in the background and resume with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val sharedState by sharedViewModel.state.collectAsStateWithLifecycle()

    // System back opens the exit dialog instead of popping, the same result as Exit.
    BackHandler { viewModel.sendUiEffect { exitAppDialog(popUp) } }

    // Effects from requestFlow are matched on three navigation cases; Exit goes through the same
    // exit dialog as system back, and popUp is handed to the dialog rather than called here.
    ActionHandler(viewModel.requestFlow) { uiEffect ->
        when (uiEffect) {
            is NavigationEffect.Navigation.ToCamera -> {
                // The shared view model is told to listen for the OCR event before navigation, so
                // the flag is set before the camera screen opens.
                sharedViewModel.onTriggerEvent(ClientDataEvent.ListenForOcrEvent(true))
                navigateToCamera.invoke(uiEffect.value)
            }

            is NavigationEffect.Navigation.ToPhotos -> navigateToPhotos.invoke()
            is NavigationEffect.Navigation.Exit -> viewModel.sendUiEffect { exitAppDialog(popUp) }
        }
    }
    // Field-change events are bound to the shared view model and screen events to this screen's
    // view model; swapping them would send the wrong event type to each.
    PersonalDetailsScreen(
        state = state,
        sharedState = sharedState,
        uiComponents = viewModel.uiEventFlow,
        onTriggerSharedEvent = sharedViewModel::onTriggerEvent,
        onTriggerEvent = viewModel::onTriggerEvent,
        modifier = modifier
    )
}
