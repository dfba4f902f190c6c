/*
 * Draws the registration step that collects a nine-character phone number and a national ID whose
 * exact length is read from a string resource. The field values live in the shared
 * PersonalDetailsViewModel state and change through its events. Submit, back and navigation go
 * through ValidationViewModel. ClientValidationScreenRoute collects both states, routes navigation
 * effects and builds ClientValidationScreen, which wraps PhoneNumberMainContent in
 * DefaultScreenUI. RegistrationEvent.Validate is sent from three places, each with its own gate:
 * the Next button, the keyboard Done action and the screen-level onAction.
 */
package app.registration.validation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.action.ActionHandler
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import app.ui.action.spacerDefault
import app.ui.action.spacerDoubled
import app.ui.logo.TextLogo
import app.ui.button.DefaultButton
import app.camera.ui.LoadingState
import app.ui.components.UiComponents
import app.ui.dialog.exitAppDialog
import app.ui.field.MobilePhoneField
import app.ui.field.ValidatedOutlinedTextField
import app.resources.AppStrings
import app.resources.StringKeys.AuthStringKeys
import app.resources.nationalIdMaxLengthString
import app.resources.next
import app.resources.phoneNumber
import validation.messages.ValidationMessages
import theme.Dimens
import java.util.Locale
import org.jetbrains.compose.resources.stringResource
import group.sunfinance.common.model.camera.CameraConfig
import registration.model.PersonalDetailsEvent as ClientDataEvent
import registration.model.ClientDataState
import registration.model.PersonalDetailsViewModel
import validation.Validator.MaxLengthValidator
import validation.Validator.MinLengthValidator
import validation.Validator.NotBlankValidator
import validation.Validator
import validation.passesAll

/**
 * Reading .value during composition subscribes the route to this State, so each new emission
 * recomposes the screen.
 */
private fun toValidationState(state: androidx.compose.runtime.State<ClientValidationState>) = state.value
/**
 * Same as toValidationState, but for the shared personal-details state, so its changes also
 * recompose the screen.
 */
private fun toSharedState(state: androidx.compose.runtime.State<ClientDataState>) = state.value

/**
 * Helper to handle back press navigation
 */
private fun handleBack(
    viewModel: ValidationViewModel,
    onPopUp: () -> Unit,
) = viewModel.sendUiEffect { buildNavigationAction(onPopUp) }

/**
 * The UI effect is whatever exitAppDialog builds from onPopUp; popUp is not called directly on
 * this path.
 */
private fun buildNavigationAction(onPopUp: () -> Unit) = exitAppDialog(onPopUp)

/**
 * Info card shown between the phone field and the ID field. Its content comes from
 * ClientValidationSlots, and the shape, color and elevation are fixed here.
 */
@Composable
private fun PhoneNumberInfoChip(modifier: Modifier = Modifier) = Card(
    modifier = modifier,
    shape = RoundedCornerShape(8.dp),
    colors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.primaryContainer,
    ),
    elevation = CardDefaults.cardElevation(
        defaultElevation = 2.dp,
    ),
    border = null,
    content = ClientValidationSlots.cardContent(),
)

/* ===============================================================
   MAIN CONTENT
   =============================================================== */

@Composable
fun PhoneNumberMainContent(
    state: ClientValidationState,
    sharedState: ClientDataState,
    onTriggerSharedEvent: (ClientDataEvent) -> Unit,
    onTriggerEvent: (RegistrationEvent) -> Unit,
) {
    // Parsed with toInt, so a resource value that is not a number throws NumberFormatException
    // during composition.
    val ninLength = getNinLength()
    // Both field values come from the shared PersonalDetailsViewModel state, not from
    // ValidationViewModel's state.
    val nationalId = sharedState.nationalId
    val phoneNumber = sharedState.phoneNumber
    // MinLength and MaxLength share ninLength, so the ID must be exactly ninLength characters
    // long. The set is rebuilt on every recomposition, which keeps the error messages in step with
    // the current resources.
    val validators = setOf<Validator>(
        NotBlankValidator(ValidationMessages.required()),
        MinLengthValidator(
            minLength = ninLength,
            errorMessage = ValidationMessages.minLength(
                ninLength,
            ),
        ),
        MaxLengthValidator(
            maxLength = ninLength,
            errorMessage = ValidationMessages.maxLength(ninLength),
        ),
    )
    // Lazy so the validators run at most once per composition. The button's enabled flag and the
    // Done handler read the same cached result, so both use the same rule.
    val isValidState = lazy {
        // true needs the ID to pass every validator and the phone to be exactly 9 characters. An
        // 8-character phone gives false whatever the ID holds.
        isPhoneNumberValid(
            nationalId = nationalId,
            validators = validators,
            phoneNumber = phoneNumber,
        )
    }
    // Phone and ID inputs are disabled unless loading is Idle, so neither can change, nor Done send
    // again, while a Validate request is in flight.
    val isIdle = state.progressBarState is LoadingState.Idle
    // Resolved here because stringResource is composable and cannot be called from the field's
    // callbacks.
    val phoneLabel = stringResource(AuthStringKeys.phoneNumber())
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // With reverseScrolling the column starts scrolled to its bottom, and imePadding keeps the
        // content above the on-screen keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(
                    rememberScrollState(),
                    reverseScrolling = true,
                ).imePadding(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TextLogo(
                modifier = Modifier.fillMaxWidth(
                    0.5f,
                ),
            )
            spacerDoubled()
            // The field keeps no text of its own. Each edit goes to the shared view model, and the
            // new value comes back through sharedState.phoneNumber.
            MobilePhoneField(
                value = phoneNumber,
                onValueChange = { input ->
                    emitPhoneInput(
                        onTriggerSharedEvent = onTriggerSharedEvent,
                        input = input,
                    )
                },
                label = phoneLabel,
                enabled = isIdle,
                leadingIcon = ClientValidationSlots.phoneIcon(),
            )
            spacerDefault()
            PhoneNumberInfoChip(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = Dimens.screenPadding,
                    ),
            )
            // The same validators set drives this field's error display and isValidState, so a
            // shown error and a disabled Next button come from one rule.
            ValidatedOutlinedTextField(
                value = nationalId,
                onValueChange = { input ->
                    emitUppercaseInput(
                        onTriggerSharedEvent = onTriggerSharedEvent,
                        input = input,
                    )
                }, // Automatically uppercase
                validators = validators,
                maxLength = ninLength,
                enabled = isIdle,
                leadingIcon = ClientValidationSlots.prefixSlot(),
                trailingIcon = ClientValidationSlots.suffixSlot(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        submitOnDone(
                            onTriggerEvent = onTriggerEvent,
                            phoneNumber = phoneNumber,
                            nationalId = nationalId,
                            isValid = isValidState,
                            scope = this,
                        )
                    },
                ),
            )
            spacerDefault()
            // Enabled from the same lazy result as the Done action. loadingState lets the button
            // show progress while Validate is in flight.
            DefaultButton(
                text = stringResource(
                    AuthStringKeys.next(),
                ),
                onClick = {
                    emitSubmit(
                        onTriggerEvent = onTriggerEvent,
                        phoneNumber = phoneNumber,
                        nationalId = nationalId,
                    )
                },
                loadingState = state.progressBarState,
                enabled = isSubmitEnabled(isValid = isValidState),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

// ================= Shared Predicates / Handlers =================
private fun isPhoneNumberValid(
    nationalId: String,
    validators: Set<Validator>,
    phoneNumber: String,
): Boolean = nationalId.passesAll(validators) && phoneNumber.length == 9

/**
 * Reading value forces the validation the first time; later reads in the same composition reuse
 * the cached result.
 */
private fun isSubmitEnabled(
    isValid: Lazy<Boolean>,
): Boolean = isValid.value

/**
 * The phone text is forwarded exactly as typed; no filtering or formatting happens here.
 */
private fun emitPhoneInput(
    onTriggerSharedEvent: (ClientDataEvent) -> Unit,
    input: String,
) = onTriggerSharedEvent(ClientDataEvent.OnPhoneNumberChange(input))

/**
 * The keyboard Done action applies the same check as the Next button's enabled state. When that
 * check fails, Done does nothing.
 */
private fun submitOnDone(
    onTriggerEvent: (RegistrationEvent) -> Unit,
    phoneNumber: String,
    nationalId: String,
    isValid: Lazy<Boolean>,
    scope: androidx.compose.foundation.text.KeyboardActionScope,
) = if (isSubmitEnabled(isValid = isValid)) {
    // Sends the same Validate event as the Next button, with the values captured at the last
    // composition.
    onTriggerEvent(
        RegistrationEvent.Validate(
            phoneNumber = phoneNumber,
            nationalId = nationalId,
        ),
    )
    // Both branches end in Unit, so the expression body of submitOnDone has type Unit.
    Unit
} else {
    Unit
}

private fun emitUppercaseInput(
    onTriggerSharedEvent: (ClientDataEvent) -> Unit,
    input: String,
) {
    // Locale.ROOT keeps uppercasing the same on every device. Locale-sensitive rules, such as
    // Turkish dotted and dotless i, would otherwise change the stored ID.
    val upperCaseInput = input.uppercase(
        Locale.ROOT,
    )
    // For example, typing "ab12c" stores "AB12C" in the shared state.
    onTriggerSharedEvent(ClientDataEvent.OnNationalIdChange(upperCaseInput))
}

/**
 * There is no validity check here. This relies on defaultButton being disabled while
 * isSubmitEnabled is false.
 */
private fun emitSubmit(
    onTriggerEvent: (RegistrationEvent) -> Unit,
    phoneNumber: String,
    nationalId: String,
) = onTriggerEvent(
    RegistrationEvent.Validate(
        phoneNumber = phoneNumber,
        nationalId = nationalId,
    ),
)


/**
 * Called by both the screen and the main content. Each call reads the same resource and parses it
 * on its own.
 */
@Composable
private fun getNinLength() = stringResource(AppStrings.nationalIdMaxLengthString).toInt()

/* ===============================================================
   SCREEN
   =============================================================== */

@Composable
fun ClientValidationScreen(
    state: ClientValidationState,
    sharedState: ClientDataState,
    uiComponents: UiComponents,
    onTriggerSharedEvent: (ClientDataEvent) -> Unit,
    onTriggerEvent: (RegistrationEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // stringResource is composable, so the length is read here and captured by the onContinue
    // lambda, which runs outside composition.
    val ninLength = getNinLength()
    // onAction submits through submitPhoneNumber. topBar and content are built from this file's
    // helpers, and loadingState comes from ValidationViewModel.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        loadingState = state.progressBarState,
        onAction = {
            submitPhoneNumber(
                sharedState = sharedState,
                ninLength = ninLength,
                onTriggerEvent = onTriggerEvent,
            )
        },
        topBar = {
            TopBarNavigationIcon(
                state = state,
                onTriggerEvent = onTriggerEvent,
            )
        },
        content = {
            ClientValidationBody(
                state = state,
                sharedState = sharedState,
                onTriggerSharedEvent = onTriggerSharedEvent,
                onTriggerEvent = onTriggerEvent,
            )
        },
    )
}

private fun submitPhoneNumber(
    sharedState: ClientDataState,
    ninLength: Int,
    onTriggerEvent: (RegistrationEvent) -> Unit,
) {
    // These come from the sharedState captured at the last recomposition, not read again when the
    // action fires.
    val phoneNumber = sharedState.phoneNumber
    val nationalId = sharedState.nationalId
    // Only lengths are checked here, unlike isPhoneNumberValid, which also runs NotBlankValidator.
    // With ninLength 10, a 9-character phone and a 10-character ID pass.
    return if (phoneNumber.length == 9 && nationalId.length == ninLength) {
        onTriggerEvent(
            RegistrationEvent.Validate(
                phoneNumber = phoneNumber,
                nationalId = nationalId,
            ),
        )
        Unit
    } else {
        Unit
    }
}

// ================= Screen Helpers =================

@Composable
private fun TopBarNavigationIcon(
    state: ClientValidationState,
    onTriggerEvent: (RegistrationEvent) -> Unit,
) = BackTopBar(
    onBack = { emitBackClick(onTriggerEvent = onTriggerEvent) },
    enabled = state.progressBarState.isIdle(),
    vector = Icons.Filled.Close,
    actions = { BackIconButton(onTriggerEvent = onTriggerEvent) },
)

/**
 * The top bar's own back action cancels registration.
 */
private fun emitBackClick(
    onTriggerEvent: (RegistrationEvent) -> Unit,
) = onTriggerEvent(RegistrationEvent.CancelRegistration)

/**
 * Shown in the bar's actions slot. Its click sends NavigateToOcr, while the bar's own back sends
 * CancelRegistration.
 */
@Composable
private fun BackIconButton(
    onTriggerEvent: (RegistrationEvent) -> Unit,
) = IconButton(
    onClick = {
        emitCloseClick(onTriggerEvent = onTriggerEvent)
    },
    content = ClientValidationSlots.backIconContent(),
)

/**
 * The icon button shown in the top bar sends NavigateToOcr instead.
 */
private fun emitCloseClick(
    onTriggerEvent: (RegistrationEvent) -> Unit,
) = onTriggerEvent(
    RegistrationEvent.NavigateToOcr,
)

/**
 * Passes its arguments unchanged to PhoneNumberMainContent.
 */
@Composable
private fun ClientValidationBody(
    state: ClientValidationState,
    sharedState: ClientDataState,
    onTriggerSharedEvent: (ClientDataEvent) -> Unit,
    onTriggerEvent: (RegistrationEvent) -> Unit,
) = PhoneNumberMainContent(
    state = state,
    sharedState = sharedState,
    onTriggerSharedEvent = onTriggerSharedEvent,
    onTriggerEvent = onTriggerEvent,
)

/* ===============================================================
   SCREEN ROUTE
   =============================================================== */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ClientValidationScreenRoute(
    sharedViewModel: PersonalDetailsViewModel,
    viewModel: ValidationViewModel,
    navigateToCamera: (CameraConfig) -> Unit,
    navigateToPendingApplication: () -> Unit,
    popUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection pauses while the lifecycle is below STARTED, so no state is gathered for a screen
    // in the background.
    val state: State<ClientValidationState> = viewModel.state.collectAsStateWithLifecycle()
    // Collected the same way as the validation state. The two states update independently, and
    // either one can trigger recomposition.
    val sharedState: State<ClientDataState> = sharedViewModel.state.collectAsStateWithLifecycle()
    // System back does not pop straight away. It sends a UI effect built from
    // exitAppDialog(popUp), the same path the Cancel destination takes below.
    BackHandler {
        handleBack(
            viewModel = viewModel,
            onPopUp = popUp,
        )
    }

    // Not collected here; it is passed on to ClientValidationScreen and from there to
    // DefaultScreenUI as uiComponents.
    val uiComponents = viewModel.uiEventFlow

    // Handles navigation requests from requestFlow. Each destination type maps to one callback,
    // and Cancel goes through the same exit dialog as system back.
    ActionHandler(
        viewModel.requestFlow,
    ) { destination ->
        when (destination) {
            is NavigationEffect.Destination.ToCamera -> {
                // The shared view model is told to listen for OCR results before navigation
                // starts, so a result from the camera screen is not missed.
                sharedViewModel.onTriggerEvent(ClientDataEvent.ListenForOcrEvent())
                // destination.value is the CameraConfig given to the camera route.
                navigateToCamera(destination.value)
            }

            is NavigationEffect.Destination.ToPendingApplication -> navigateToPendingApplication()
            is NavigationEffect.Destination.Cancel -> handleBack(
                viewModel = viewModel,
                onPopUp = popUp,
            )
        }
    }
    // Field edits go to the shared view model's onTriggerEvent; submit and navigation events go to
    // ValidationViewModel's.
    ClientValidationScreen(
        state = toValidationState(state),
        sharedState = toSharedState(sharedState),
        uiComponents = uiComponents,
        onTriggerSharedEvent = sharedViewModel::onTriggerEvent,
        onTriggerEvent = viewModel::onTriggerEvent,
        modifier = modifier,
    )
}
