/*
 * Draws the offer picker, where the agent chains store, brand and model choices and then sees the
 * loan figures of the chosen offer. OfferScreenRoute connects it to OfferViewModel: it collects
 * state with the lifecycle, turns navigation effects into callbacks and sends both ways out
 * through an exit dialog. OfferScreen and OfferMainContent hold no state of their own. Every tap
 * becomes an OfferAction passed to onTriggerEvent, and the view model answers with a new
 * OfferState that recomposes the screen. A choice appears on screen only after the view model has
 * written it back into state.
 */
package offer.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.model.OfferInfo
import app.model.SelectableProduct
import app.model.SelectableProduct.UnselectableReason
import app.ui.components.UiComponents
import app.offer.OfferEffect.NavigationEffect
import app.offer.OfferAction as OfferEvent
import app.offer.OfferLabelMap
import app.offer.OfferState
import app.offer.OfferViewModel
import app.resources.brand
import app.resources.cancel
import app.resources.daysPlaceholder
import app.resources.model
import app.resources.onContinue
import app.resources.store
import app.ui.action.BackTopBar
import app.ui.action.spacerDefault
import app.ui.animation.AnimatedSection
import app.ui.button.DefaultButton
import app.ui.dialog.exitAppDialog
import app.ui.field.SearchableDropdown
import app.ui.text.InfoRow
import app.ui.text.withCurrencyPrefix
import app.ui.action.DefaultScreenUI
import app.ui.action.ActionHandler
import app.resources.StringKeys.AuthStringKeys
import group.sunfinance.feature.application.resources.ApplicationStrings.deviceAboveClientLimit
import group.sunfinance.feature.application.resources.ApplicationStrings.downPayment
import group.sunfinance.feature.application.resources.ApplicationStrings.installmentAmount
import group.sunfinance.feature.application.resources.ApplicationStrings.loanAmount
import group.sunfinance.feature.application.resources.ApplicationStrings.monthsPlaceholder
import group.sunfinance.feature.application.resources.ApplicationStrings.phone
import group.sunfinance.feature.application.resources.ApplicationStrings.selectContractDuration
import group.sunfinance.feature.application.resources.ApplicationStrings.term
import group.sunfinance.feature.application.resources.StringResourceIds
import theme.Dimens
import kotlinx.coroutines.flow.SharedFlow
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Stateless shell around DefaultScreenUI. The close button is enabled only while progressBarState
 * is idle, so the agent cannot leave while a request is running. The button sends ExitAction
 * instead of popping, so the view model decides how to leave. Retry goes to onRetry, which does
 * nothing unless a caller passes one.
 */
@Composable
fun OfferScreen(
    state: OfferState,
    uiComponents: UiComponents,
    onTriggerEvent: (OfferEvent) -> Unit,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
) = DefaultScreenUI(
    modifier = modifier,
    uiComponents = uiComponents,
    loadingState = state.progressBarState,
    onAction = onRetry,
    topBar = {
        BackTopBar(
            enabled = state.progressBarState.isIdle(),
            contentDescription = stringResource(AuthStringKeys.cancel()),
            vector = Icons.Filled.Close,
            onBack = { onTriggerEvent(OfferEvent.ExitAction) },
        )
    },
    content = { OfferMainContent(state = state, onTriggerEvent = onTriggerEvent) },
)

// BackHandler of the multiplatform back-handler library is marked experimental.
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun OfferScreenRoute(
    viewModel: OfferViewModel,
    navigateToAcceptOffer: (OfferInfo) -> Unit,
    popUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reading state through by subscribes the composition to it, so every new OfferState
    // recomposes the screen; collection pauses while the lifecycle is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // System back does not pop straight away. It goes through the same exit dialog as ExitEffect,
    // so both exit paths behave alike.
    BackHandler {
        // popUp is handed to the dialog rather than called here, so leaving depends on the dialog.
        viewModel.sendUiEffect { exitAppDialog(popUp) }
    }
    // Effects from requestFlow are turned into navigation here. AcceptOfferEffect passes its
    // offer on to the next screen.
    ActionHandler(viewModel.requestFlow) { effect ->
        when (effect) {
            is NavigationEffect.ToAcceptOffer -> navigateToAcceptOffer(effect.value)
            is NavigationEffect.Exit -> viewModel.sendUiEffect { exitAppDialog(popUp) }
        }
    }
    // Retrying re-runs refreshState on the view model and leaves the current selection handling to
    // it.
    OfferScreen(
        state = state,
        uiComponents = viewModel.uiEventFlow,
        onTriggerEvent = viewModel::onTriggerEvent,
        modifier = modifier,
        onRetry = { viewModel.refreshState() },
    )
}

/**
 * One entry of the model dropdown: the product name, followed in small type by the reason it
 * cannot be chosen. Whether the entry can be tapped is decided by isOptionEnabled in
 * OfferMainContent, not here, so this composable only explains the disabled state.
 */
@Composable
internal fun ProductDropdownItem(
    product: SelectableProduct,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Text(text = product.product.name)
        // A product with no unselectable reason shows only its name.
        val reason = product.unselectableReason
        if (reason != null) {
            Text(
                text = stringResource(reason.errorMessage),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * The when is exhaustive over UnselectableReason, so adding a reason will not compile until it has
 * a message here.
 */
private val UnselectableReason.errorMessage: StringResource
    get() = when (this) {
        // There is only one reason so far, so every unselectable product shows the client-limit
        // message.
        UnselectableReason.AboveClientLimit -> StringResourceIds.deviceAboveClientLimit
    }

/**
 * Builds the form from state alone and reports each pick as an event. None of the dropdowns keeps
 * a local selection: selectedOption always comes from state, so a pick appears only once the view
 * model has stored it.
 */
@Composable
fun OfferMainContent(
    state: OfferState,
    onTriggerEvent: (OfferEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The column scrolls and adds padding for the keyboard, so the summary rows and the continue
    // button below the dropdowns stay reachable on small screens and while a search field has the
    // keyboard up.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(vertical = Dimens.contentVerticalPadding)
            .imePadding(),
    ) {
        // The store dropdown is always enabled, because it starts the chain; stores are shown by
        // name.
        SearchableDropdown(
            label = stringResource(AuthStringKeys.store()),
            options = state.stores,
            selectedOption = state.selectedStore,
            onOptionSelect = { onTriggerEvent(OfferEvent.SelectStoreAction(it)) },
            optionToString = { it.name },
        )
        spacerDefault()
        // Brands are plain strings and are shown as they are. The dropdown stays disabled until
        // selectedStore is set in state.
        SearchableDropdown(
            label = stringResource(AuthStringKeys.brand()),
            options = state.brands,
            selectedOption = state.selectedBrand,
            onOptionSelect = { onTriggerEvent(OfferEvent.SelectBrandAction(it)) },
            optionToString = { it },
            enabled = state.selectedStore != null,
        )
        spacerDefault()
        // Models become available only after a brand is picked, and brands only after a store.
        // Together they form a store → brand → model chain.
        SearchableDropdown(
            label = stringResource(AuthStringKeys.model()),
            options = state.selectableProducts,
            selectedOption = state.selectedProduct,
            onOptionSelect = { onTriggerEvent(OfferEvent.SelectProductAction(it)) },
            optionToString = { it.product.name },
            enabled = state.selectedBrand != null,
            isOptionEnabled = { it.selectable },
            itemContent = { product ->
                ProductDropdownItem(product)
            },
        )
        // AnimatedSection takes the visibility flag and animates the summary in and out as
        // selectedOffer becomes set or cleared.
        spacerDefault()
        // The offer summary and the continue button stay hidden until an offer is selected.
        AnimatedSection(state.selectedOffer != null) {
            // The visibility flag alone does not smart-cast inside the lambda. This repeated check
            // lets selectedOffer be read as non-null in the rows below.
            if (state.selectedOffer != null) {
                Column {
                    // The term picker appears only when there is a choice. With a single offer,
                    // its term is shown only in the summary rows.
                    if (state.offers.size > 1) {
                        // Heading over the term choices, shown only when there are at least two
                        // offers.
                        Text(text = stringResource(StringResourceIds.selectContractDuration))
                        FlowRow(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            // One radio row per offer, in the order the view model lists them. The
                            // radio marks come from selectedTerm, while the summary rows below
                            // come from selectedOffer, so the view model has to keep the two
                            // consistent for the mark and the figures to agree.
                            state.offers.forEach { offer ->
                                val selected = state.selectedTerm == offer.term
                                // The whole row and the radio button send the same
                                // SelectTermAction, so tapping either the label or the button
                                // picks the term. A term is marked selected by equality with
                                // selectedTerm, so duplicate terms would all show as selected.
                                Row(
                                    Modifier
                                        .selectable(
                                            selected = selected,
                                            onClick = { onTriggerEvent(OfferEvent.SelectTermAction(offer.term)) },
                                        )
                                        .padding(end = Dimens.itemSpacing),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The radio button has its own onClick. Tapping the button
                                    // therefore sends the same action directly instead of relying
                                    // on the row's selectable.
                                    RadioButton(
                                        selected = selected,
                                        onClick = { onTriggerEvent(OfferEvent.SelectTermAction(offer.term)) },
                                    )
                                    // Terms that are keys of OfferLabelMap are labelled in months
                                    // using the mapped value. Any other term falls back to the raw
                                    // term in days. The non-null assertion depends on the lookup
                                    // matching the containsKey check just before it.
                                    val availableTerm = if (OfferLabelMap().containsKey(offer.term)) {
                                        // OfferLabelMap is built again on each lookup. For
                                        // example, if it maps a term to 6, the label is the months
                                        // text filled with 6.
                                        stringResource(StringResourceIds.monthsPlaceholder, OfferLabelMap()[offer.term]!!)
                                    } else {
                                        // Any term not in the map is labelled in days, filled with
                                        // the raw term value.
                                        stringResource(AuthStringKeys.daysPlaceholder(), offer.term)
                                    }

                                    Text(
                                        text = availableTerm,
                                        modifier = Modifier.padding(start = 4.dp),
                                    )
                                }
                            }
                        }
                        spacerDefault()
                    }
                    // Centred summary block: a heading, the three amounts of the selected offer,
                    // each with the currency prefix, and then its term.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = Dimens.sectionVerticalPadding),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A fixed heading from the phone string resource, shown above the figures
                        // whatever model was picked.
                        Text(
                            text = stringResource(StringResourceIds.phone),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineMedium,
                        )
                        spacerDefault()
                        // The amounts are shown as they come in selectedOffer. Nothing is computed
                        // here, so any rounding or totals come from the view model or the backend.
                        InfoRow(
                            label = stringResource(StringResourceIds.loanAmount),
                            withCurrencyPrefix(state.selectedOffer.loanAmount),
                        )
                        InfoRow(
                            label = stringResource(StringResourceIds.downPayment),
                            withCurrencyPrefix(state.selectedOffer.downPayment),
                        )
                        InfoRow(
                            label = stringResource(StringResourceIds.installmentAmount),
                            withCurrencyPrefix(state.selectedOffer.installmentAmount),
                        )
                        // This row always uses the days placeholder with the raw term, even when
                        // the picker above labels the same term in months.
                        InfoRow(
                            label = stringResource(StringResourceIds.term),
                            value = stringResource(AuthStringKeys.daysPlaceholder(), state.selectedOffer.term),
                        )
                    }
                    // The button is always enabled. Only progressBarState changes how it appears.
                    DefaultButton(
                        text = stringResource(AuthStringKeys.onContinue()),
                        onClick = { onTriggerEvent(OfferEvent.ToOfferSummaryAction) },
                        loadingState = state.progressBarState,
                        enabled = true,
                    )
                }
            }
        }
    }
}
