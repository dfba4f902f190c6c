/*
 * Draws the Applications tab from state the view model publishes and turns every tap, pull and
 * scroll into an ApplicationItem sent through onTriggerEvent. The route collects the view model's
 * three flows and hands them down; the screen itself keeps only the list's scroll state. Loaded
 * applications and search matches are both mapped into the private ApplicationRow, so one
 * composable draws both kinds of row. filterOpen decides the top bar, which rows are shown, and
 * whether paging runs.
 */
package app.applications.graph

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.application.Application2
import app.application.ApplicationView
import app.application.RequestStatus
import app.applications.ApplicationItem
import app.applications.ApplicationViewModel
import app.applications.ApplicationsListState
import app.applications.ApplicationsState
import app.applications.color
import app.camera.ui.LoadingState
import app.date.DateFormatter
import app.ui.action.DefaultScreenUI
import app.ui.action.SearchTopBar
import app.ui.components.UiComponents
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.datetime.LocalDateTime
import org.jetbrains.compose.resources.stringResource
import theme.Dimens
import group.sunfinance.feature.application.resources.ApplicationStrings.noApplicationFound
import group.sunfinance.feature.application.resources.StringResourceIds

/**
 * The Applications tab. The synced applications, newest first, load a page of 25 at a time as the
 * list nears the end of the last one, and pulling the list syncs again. The search icon swaps the
 * title for a search field and the list for the applications whose number, national ID, phone or
 * status match what is typed. Tapping an application opens it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApplicationsScreen(
    state: ApplicationsState,
    searchQuery: String,
    listState: ApplicationsListState,
    uiComponents: UiComponents,
    onItemClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    onTriggerEvent: (ApplicationItem) -> Unit = {},
    navigateToSummary: () -> Unit = {},
    navigateToNewApplication: () -> Unit = {},
) {
    // DefaultScreenUI receives the load status and the view model's shared UI components; whenever
    // it calls onAction, a full LoadApplications is sent.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        loadingState = state.loadStatus,
        onAction = { onTriggerEvent(ApplicationItem.LoadApplications) },
        topBar = {
            if (state.filterOpen) {
                // The field shows the view model's query flow and sends each edit back as
                // SetQuery, so its text is only what the view model has stored.
                SearchTopBar(
                    query = searchQuery,
                    onQueryChange = { onTriggerEvent(ApplicationItem.SetQuery(it)) },
                    onCloseClick = { onTriggerEvent(ApplicationItem.ToggleFilter) },
                )
            } else {
                // The search icon opens the search through ToggleFilter; the summary icon
                // navigates at once without going through the view model.
                CenterAlignedTopAppBar(
                    title = titleLambda,
                    actions = {
                        IconButton(onClick = { onTriggerEvent(ApplicationItem.ToggleFilter) }, content = searchIconLambda)
                        IconButton(onClick = navigateToSummary, content = summaryIconLambda)
                    },
                )
            }
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(onClick = navigateToNewApplication, content = extendedFabLambda)
        },
    ) {
        // The spinner follows the PullToRefresh load state, so it stays up until the view model
        // moves loadStatus on; a pull sends the same LoadApplications as the retry action.
        PullToRefreshBox(
            isRefreshing = state.loadStatus is LoadingState.PullToRefresh,
            onRefresh = { onTriggerEvent(ApplicationItem.LoadApplications) },
            modifier = Modifier.fillMaxSize(),
        ) {
            // While searching, the matches of the query stand in for the loaded pages.
            val rows = if (state.filterOpen) {
                listState.applications.map { ApplicationRow(it.id, it.number, it.status, it.phoneNumber, it.nationalId, it.createdAt) }
            } else {
                state.applications.map { ApplicationRow(it.id, it.number, it.status, it.phoneNumber, it.nationalId, it.createdAt) }
            }
            // The empty message waits for loadStatus to report idle, so a list that is empty only
            // because it is still loading does not show it.
            if (rows.isEmpty() && state.loadStatus.isIdle()) {
                Text(
                    text = stringResource(StringResourceIds.noApplicationFound),
                    modifier = Modifier.padding(top = Dimens.padding),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
            // One remembered scroll state serves both the loaded list and the search matches,
            // since the LazyColumn below draws whichever rows were picked.
            val lazyListState = rememberLazyListState()
            // While the search is open this effect leaves composition, which cancels its
            // collection, so scrolling through search matches never asks for a page.
            if (!state.filterOpen) {
                // Near the end of each page of 25 the next one is asked for; the ViewModel loads it
                // only when the list holds whole pages.
                LaunchedEffect(lazyListState) {
                    // Tracks the index of the last visible row, 0 when none is laid out;
                    // distinctUntilChanged keeps repeated layouts at one index from sending the
                    // request twice. Indices 22, 47 and 72 fire, each the 23rd row of its page of
                    // 25, two rows before that page's last.
                    snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
                        .distinctUntilChanged()
                        .collect { index ->
                            if (index != 0 && index % 25 == 22) onTriggerEvent(ApplicationItem.LoadNextPage)
                        }
                }
            }
            // Rows are keyed by id, so an id must appear once in rows, as Compose throws on a
            // duplicate key; keys also keep each item's state with its application when the list
            // changes.
            LazyColumn(state = lazyListState, modifier = Modifier.fillMaxSize()) {
                items(rows, key = { it.id }) { row ->
                    ApplicationListItem(row, onClick = { onItemClick(row.id) })
                    HorizontalDivider()
                }
            }
        }
    }
}

/**
 * Collects the ViewModel's list, search results and query for [ApplicationsScreen].
 */
@Composable
fun ApplicationsScreenRoute(
    viewModel: ApplicationViewModel,
    navigateToDetail: (String) -> Unit,
    navigateToSummary: () -> Unit,
    navigateToNewApplication: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // delegated value recomposes the screen when its flow emits.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val query by viewModel.query.collectAsStateWithLifecycle()
    val listState by viewModel.applicationsList.collectAsStateWithLifecycle()
    // A tap on a row navigates straight to the detail through navigateToDetail rather than sending
    // OpenDetail; the view model's uiEventFlow is passed as uiComponents.
    ApplicationsScreen(
        state = state,
        searchQuery = query,
        listState = listState,
        uiComponents = viewModel.uiEventFlow,
        onItemClick = navigateToDetail,
        onTriggerEvent = viewModel::onTriggerEvent,
        navigateToSummary = navigateToSummary,
        navigateToNewApplication = navigateToNewApplication,
    )
}

/** A search match as an item of a lazy list, drawn like a row of the list; tapping it calls [onClick]. */
@Composable
fun ComposeSearchLazyItem(applicationView: ApplicationView, onClick: () -> Unit) {
    // Uses the same row and divider as the main list, so matches drawn in another lazy list look
    // identical.
    ApplicationListItem(
        ApplicationRow(applicationView.id, applicationView.number, applicationView.status, applicationView.phoneNumber, applicationView.nationalId, applicationView.createdAt),
        onClick = onClick,
    )
    HorizontalDivider()
}

/**
 * A loaded application as an item of a lazy list, drawn like a row of the list; [scope] is the item's
 * place in that list, which the row needs nothing from.
 */
@Composable
fun ComposeApplicationLazyItem(scope: LazyItemScope, applicationView: Application2, onClick: () -> Unit) {
    ApplicationListItem(
        ApplicationRow(applicationView.id, applicationView.number, applicationView.status, applicationView.phoneNumber, applicationView.nationalId, applicationView.createdAt),
        onClick = onClick,
    )
    HorizontalDivider()
}

/** Picking a search match opens that application, as picking a row of the list does. */
val ApplicationView.action: ApplicationItem
    get() = ApplicationItem.OpenDetail(id)

/** What a row shows, the same for a loaded application and a search match. */
private class ApplicationRow(
    val id: String,
    val number: String,
    val status: RequestStatus,
    val phoneNumber: String?,
    val nationalId: String?,
    val createdAt: LocalDateTime,
)

/**
 * Draws the number, an optional contact line and the creation date on the left and a coloured
 * status chip on the right; the whole row is one click target.
 */
@Composable
private fun ApplicationListItem(row: ApplicationRow, onClick: () -> Unit) {
    // Padding comes after clickable, so the ripple and tap area cover the padded height;
    // SpaceBetween pushes the text and the chip to opposite edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = Dimens.itemPadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(Dimens.smallSpacing)) {
            Text(text = row.number, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            // Joins whichever of phone and national ID are present with a middle dot, for example
            // "0123 · AB45"; with both null the line is left out instead of drawn empty.
            listOfNotNull(row.phoneNumber, row.nationalId).takeIf { it.isNotEmpty() }?.let {
                Text(text = it.joinToString(" · "), style = MaterialTheme.typography.bodyMedium)
            }
            Text(
                text = DateFormatter.format(row.createdAt),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The chip colour comes from RequestStatus.color() and its text from the status's own
        // label, so both change only through StatusColors and RequestStatus.
        Surface(shape = RoundedCornerShape(Dimens.spacingThreeQuarters), color = row.status.color()) {
            Text(
                text = row.status.label,
                modifier = Modifier.padding(horizontal = Dimens.itemSpacing, vertical = Dimens.smallSpacing),
                color = Color.White,
                style = MaterialTheme.typography.labelLarge,
            )
        }
    }
}
