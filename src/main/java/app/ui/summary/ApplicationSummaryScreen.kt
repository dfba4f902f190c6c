/*
 * Shows one colored card per request status, with the status label on the left and its count on
 * the right. The route collects the view model's state with lifecycle awareness and hands a plain
 * snapshot to the screen. The screen wraps a lazy list in the shared scaffold, which takes a
 * loading state and a back bar. Each entry of the status count map becomes one animated card.
 */
package app.ui.summary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.application.RequestStatus
import app.applications.ApplicationViewModel
import app.applications.ApplicationsState
import app.applications.StatusColors
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import theme.Dimens

/**
 * The back button is enabled only while the load status is idle, so the user cannot leave in the
 * middle of a load.
 */
@Composable
fun ApplicationSummaryScreen(
    state: ApplicationsState,
    popUp: () -> Unit,
    modifier: Modifier = Modifier
) = DefaultScreenUI(
    loadingState = state.loadStatus,
    topBar = { BackTopBar(popUp, enabled = state.loadStatus.isIdle()) },
    modifier = modifier,
    content = {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = Dimens.spacing),
            verticalArrangement = Arrangement.spacedBy(Dimens.spacing),
            content = {
                val list = state.statusCounts.entries.toList()
                items(list) {
                    // Cards appear in the iteration order of the status count map.
                    StatusCountCard(it)
                }
            }
        )
    }
)

/**
 * Collection pauses while the lifecycle is below its active state, and navigateUp is passed
 * through as the back action.
 */
@Composable
fun ApplicationSummaryRoute(viewModel: ApplicationViewModel, navigateUp: () -> Unit) =
    ApplicationSummaryScreen(viewModel.state.collectAsStateWithLifecycle().unwrap(), navigateUp)

/**
 * Reading value inside composition makes the screen recompose whenever a new state is emitted.
 */
private fun State<ApplicationsState>.unwrap() = value

/**
 * The LazyItemScope receiver is needed for animateItem, and the count is shown through toLong,
 * which drops any fraction, so 3.7 shows as 3.
 */
@Composable
private fun LazyItemScope.StatusCountCard(entry: Map.Entry<RequestStatus, Number>, modifier: Modifier = Modifier) {
    // animateItem animates the card's placement when entries are added, removed or reordered.
    val cardModifier = modifier
        .fillMaxWidth()
        .padding(horizontal = Dimens.cardHorizontalPadding, vertical = Dimens.cardVerticalPadding)
        .animateItem()
    // The background color comes from the status, while both texts always use onPrimary.
    Card(
        modifier = cardModifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = StatusColors.colorFor(entry.key)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        // SpaceBetween pushes the label to the left edge and the count to the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.spacing, vertical = Dimens.cardContentVerticalPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            content = {
                Text(
                    entry.key.label,
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontWeight = FontWeight.SemiBold
                    )
                )

                Text(
                    entry.value.toLong().toString(),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = MaterialTheme.typography.headlineMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        )
    }
}
