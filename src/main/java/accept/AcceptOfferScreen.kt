/*
 * Renders the offer-acceptance screen, where the user reviews the loan terms and enters or picks a
 * device IMEI before accepting. AcceptOfferScreenRoute collects the view model's state, maps its
 * navigation requests to the caller's callbacks, and passes the state and the view model's event
 * handler to AcceptOfferScreen. That screen wraps the content in the shared scaffold under a top
 * bar, and AcceptOfferMainContent draws the offer details and the IMEI input. User actions reach
 * the view model only as AcceptOfferEvent values given to onTriggerEvent; these functions never
 * change state themselves, so what is shown changes only when the view model emits a new state.
 */
package accept

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import org.jetbrains.compose.resources.stringResource

import feature.acceptoffer.AcceptOfferEvent
import feature.acceptoffer.AcceptOfferNavigation
import feature.acceptoffer.AcceptOfferState
import feature.acceptoffer.AcceptOfferViewModel

import app.ui.components.UiComponents

import app.ui.action.ActionHandler
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import app.ui.action.spacerDefault
import app.ui.action.spacerDoubled

import app.resources.StringKeys.AuthStringKeys
import app.resources.pseudoAccept
import app.resources.daysPlaceholder

import app.ui.button.DefaultButton

import app.ui.field.ValidatedOutlinedNumberField

import app.ui.text.InfoRow
import app.ui.text.stringWithBoldedPlaceholder
import app.ui.text.withCurrencyPrefix

import theme.Dimens

import theme.AppTheme

import ui.component.animation.showFadeInFadeOut

import validation.Validator
import validation.passesAll
import validation.messages.ValidationMessages
import group.sunfinance.common.model.camera.CameraConfig

import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.acceptOffer
import group.sunfinance.feature.application.resources.ApplicationStrings.downPayment
import app.resources.imei
import group.sunfinance.feature.application.resources.ApplicationStrings.imei1
import group.sunfinance.feature.application.resources.ApplicationStrings.installmentAmount
import group.sunfinance.feature.application.resources.ApplicationStrings.loanAmount
import group.sunfinance.feature.application.resources.ApplicationStrings.loanInformation
import group.sunfinance.feature.application.resources.ApplicationStrings.scanDeviceImei
import group.sunfinance.feature.application.resources.ApplicationStrings.selectImeiDescription
import group.sunfinance.feature.application.resources.ApplicationStrings.term

/**
 * Stateless shell that shows loading through DefaultScreenUI, whose retry action calls onRetry (a
 * no-op by default). Back is disabled while progressBarState is not idle, so the user cannot leave
 * through it mid-request; the close and camera buttons stay enabled either way.
 */
@Composable
fun AcceptOfferScreen(
    state: AcceptOfferState,
    uiComponents: UiComponents,
    onTriggerEvent: (AcceptOfferEvent) -> Unit,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {}
) {
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        loadingState = state.progressBarState,
        onAction = onRetry,
        topBar = {
            BackTopBar(
                onBack = { onTriggerEvent(AcceptOfferEvent.Back) },
                enabled = state.progressBarState.isIdle(),
                title = stringResource(StringResourceIds.acceptOffer),
                actions = {
                    IconButton(
                        onClick = { onTriggerEvent(AcceptOfferEvent.Close) },
                        content = { Icon(Icons.Default.Close, contentDescription = null) }
                    )
                    // Reads the IMEI off the device with the camera instead of typing it.
                    IconButton(
                        onClick = { onTriggerEvent(AcceptOfferEvent.OpenCameraOcr) },
                        content = { Icon(Icons.Default.PhotoCamera, contentDescription = null) }
                    )
                }
            )
        }
    ) {
        AcceptOfferMainContent(
            state = state,
            onTriggerEvent = onTriggerEvent
        )
    }
}

/**
 * Connects AcceptOfferViewModel to the stateless screen: its uiEventFlow is passed as the
 * UiComponents the scaffold uses, and retry calls refreshState on the view model.
 */
@Composable
fun AcceptOfferScreenRoute(
    viewModel: AcceptOfferViewModel,
    navigateToCamera: (CameraConfig) -> Unit,
    navigateToPhotos: () -> Unit,
    popUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes when the screen returns to the foreground.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Each navigation request from the view model is turned into a callback. The camera route
    // receives the camera configuration carried by the action.
    ActionHandler(viewModel.requestFlow) { action ->
        when (action) {
            is AcceptOfferNavigation.Destination.ToPhotos -> navigateToPhotos()
            is AcceptOfferNavigation.Destination.ToCamera -> navigateToCamera(action.value)
            is AcceptOfferNavigation.Destination.PopUp -> popUp()
        }
    }
    AcceptOfferScreen(
        state = state,
        uiComponents = viewModel.uiEventFlow,
        onTriggerEvent = viewModel::onTriggerEvent,
        modifier = modifier,
        onRetry = { viewModel.refreshState() }

    )
}
/**
 * Lays out the offer and the IMEI input. The IMEI text lives in state and changes only through
 * TextChanged events, so the field is fully controlled by the view model.
 */
@Composable
fun AcceptOfferMainContent(
    state: AcceptOfferState,
    onTriggerEvent: (AcceptOfferEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    val imei = state.imei

    // The same validator set is handed to the field and also checked here for the accept gate, so
    // the field and the button judge the IMEI by the same rules; for example, an empty IMEI fails
    // NotBlankValidator with the required message.
    val validators = setOf(
        Validator.NotBlankValidator(ValidationMessages.required()),
        Validator.CardNumberValidator(ValidationMessages.invalidImei())
    )
    // The lazy delegate defers the check until its first read in this composition, when the
    // button's enabled flag is built; the Done handler reads the same delegate, so both use one
    // result per recomposition.
    val selectionValid by lazy { imei.passesAll(validators) }

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState(), reverseScrolling = true)
            .padding(vertical = Dimens.contentPadding)
            .imePadding()
    ) {
        // requireNotNull turns the nullable offer into a non-null value for the rows below; the
        // visible check on state.offer is what keeps this block from being shown without an offer.
        showFadeInFadeOut(
            visible = state.offer != null,
            content = {
                val offer = requireNotNull(state.offer) { "Offer is null" }
                spacerDefault()

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = Dimens.sectionPadding),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(StringResourceIds.loanInformation),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineMedium
                    )
                    spacerDefault()

                    Text(
                        text = "${state.brand}\n${state.model}",
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontWeight = FontWeight.SemiBold
                        ),
                        textAlign = TextAlign.Center
                    )
                    spacerDefault()

                    // Money values get the currency prefix, while the term is formatted into the
                    // days placeholder string; a term of 30 fills that placeholder with 30.
                    InfoRow(
                        label = stringResource(StringResourceIds.loanAmount),
                        value = withCurrencyPrefix(offer.loanAmount)
                    )
                    InfoRow(
                        label = stringResource(StringResourceIds.downPayment),
                        value = withCurrencyPrefix(offer.downPayment)
                    )
                    InfoRow(
                        label = stringResource(StringResourceIds.installmentAmount),
                        value = withCurrencyPrefix(offer.installmentAmount)
                    )
                    InfoRow(
                        label = stringResource(StringResourceIds.term),
                        value = stringResource(AuthStringKeys.daysPlaceholder(), offer.term)
                    )
                    spacerDoubled()

                    // With candidate IMEIs the user picks one, and each button sends
                    // OptionSelected carrying that exact string. With an empty list the prompt
                    // asks the user to scan the IMEI instead, which the camera action in the top
                    // bar starts.
                    if (state.imeiOptions.isNotEmpty()) {
                        // Show IMEI selection options
                        Text(
                            text = stringWithBoldedPlaceholder(
                                StringResourceIds.selectImeiDescription,
                                    stringResource(StringResourceIds.imei1)
                                )
                        )
                        state.imeiOptions.forEach { option ->
                            TextButton(
                                onClick = { onTriggerEvent(AcceptOfferEvent.OptionSelected(option)) },
                                modifier = Modifier.padding(vertical = Dimens.itemPadding),
                                shape = MaterialTheme.shapes.small,
                                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
                            ) {
                                Text(text = option)
                            }
                        }
                    } else {
                        Text(
                            text = stringResource(StringResourceIds.scanDeviceImei),
                            fontWeight = FontWeight.SemiBold
                        )
                    }

                    spacerDefault()
                    // maxLength of 15 matches the fifteen digits of an IMEI; each edit is sent as
                    // TextChanged, and the field then shows whatever state.imei holds.
                    ValidatedOutlinedNumberField(
                        value = imei,
                        maxLength = 15,
                        onValueChange = { onTriggerEvent(AcceptOfferEvent.TextChanged(it)) },
                        validators = validators,
                        label = { Text(stringResource(AuthStringKeys.imei())) },
                        keyboardActions = KeyboardActions(onDone = {
                            if (selectionValid) {
                                onTriggerEvent(AcceptOfferEvent.Accept)
                            }
                        })
                    )

                    // The button reflects the same progress state as the scaffold and is enabled
                    // only while the current IMEI passes every validator.
                    DefaultButton(
                        text = stringResource(AuthStringKeys.pseudoAccept()),
                        onClick = { onTriggerEvent(AcceptOfferEvent.Accept) },
                        loadingState = state.progressBarState,
                        enabled = selectionValid,
                    )
                }
            }
        )
    }
}
