/*
 * Holds composable content lambdas for the applications screen's chrome: the content of an
 * extended floating action button, a bold top-bar title, and summary and search icons. Each is a
 * top-level value, so callers can pass the same instance as a slot argument instead of writing
 * inline lambdas. Labels come from string resources and follow the current locale, while icon
 * content descriptions are fixed English strings. A private lambda renders ApplicationsScreen with
 * four sample applications covering in-progress, completed, rejected and error statuses, an empty
 * search query, a default list state, default UI components and a no-op click handler. Each sample
 * takes its creation and update times from DateFormatter.now(), so the shown dates change on every
 * run.
 */
package app.applications.graph

import app.application.Application2 as Application
import app.application.RequestStatus
import app.applications.ApplicationsListState
import app.applications.ApplicationsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Summarize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.ui.components.defaultUiComponents
import app.date.DateFormatter
import org.jetbrains.compose.resources.stringResource
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.applications
import group.sunfinance.feature.application.resources.ApplicationStrings.newApplication
import theme.Dimens

/**
 * The RowScope receiver means this can only be invoked inside a row's content, where the icon and
 * the label are laid out side by side; the start padding of Dimens.screenPadding is the only gap
 * separating the label from the icon.
 */
val extendedFabLambda: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Filled.Add,
        contentDescription = "New application"
    )
    Text(
        text = stringResource(StringResourceIds.newApplication),
        modifier = Modifier.padding(start = Dimens.screenPadding)
    )
}

/**
 * Setting fontWeight directly overrides only the weight, so the title keeps the size and colour of
 * the surrounding text style but renders bold.
 */
val titleLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(StringResourceIds.applications),
        fontWeight = FontWeight.Bold
    )
}

/**
 * Icon-only content with no click behaviour of its own, so any action must come from the
 * composable that wraps it; its tint follows the surrounding content colour.
 */
val summaryIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Summarize,
        contentDescription = "Summary"
    )
}

/**
 * Like the summary icon, this draws only the glyph with an accessibility description; opening or
 * running a search is left to the caller.
 */
val searchIconLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Search,
        contentDescription = "Search"
    )
}

// Screen filled with sample applications, used for previewing
private val applicationsListLambda: @Composable () -> Unit = {
    ApplicationsScreen(
        state = ApplicationsState(
            applications = listOf(
                Application(
                    id = "app-001",
                    incrementalId = 1L,
                    number = "APP-2025-0001",
                    status = RequestStatus.IN_PROGRESS,
                    statusDescription = "Application is under review",
                    statusType = "INITIAL",
                    statusReason = null,
                    createdAt = DateFormatter.now(),
                    updatedAt = DateFormatter.now(),
                    nationalId = "12345678",
                    phoneNumber = "0712345678"
                ),
                Application(
                    id = "app-002",
                    incrementalId = 2L,
                    number = "APP-2025-0002",
                    status = RequestStatus.COMPLETED,
                    statusDescription = "Application approved successfully",
                    statusType = "FINAL",
                    statusReason = null,
                    createdAt = DateFormatter.now(),
                    updatedAt = DateFormatter.now(),
                    nationalId = "87654321",
                    phoneNumber = "0798765432"
                ),
                Application(
                    id = "app-003",
                    incrementalId = 3L,
                    number = "APP-2025-0003",
                    status = RequestStatus.REJECTED,
                    statusDescription = "Application rejected due to missing documents",
                    statusType = "FINAL",
                    statusReason = "Missing ID copy",
                    createdAt = DateFormatter.now(),
                    updatedAt = DateFormatter.now(),
                    nationalId = null,
                    phoneNumber = null
                ),
                Application(
                    id = "app-004",
                    incrementalId = 4L,
                    number = "APP-2025-0004",
                    status = RequestStatus.ERROR,
                    statusDescription = "Application rejected due to missing documents",
                    statusType = "FINAL",
                    statusReason = "Missing ID copy",
                    createdAt = DateFormatter.now(),
                    updatedAt = DateFormatter.now(),
                    nationalId = null,
                    phoneNumber = null
                )
            )
        ),
        searchQuery = "",
        listState = ApplicationsListState(),
        uiComponents = defaultUiComponents(),
        onItemClick = {}
    )
}
