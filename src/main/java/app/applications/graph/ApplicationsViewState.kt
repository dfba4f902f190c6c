package app.applications.graph

import app.applications.ApplicationItem

/**
 * What the applications list's helpers read from the screen while it is shown: where its events go.
 */
class ApplicationsViewState(
    val onEvent: (ApplicationItem) -> Unit,
)
