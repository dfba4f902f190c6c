/*
 * Closed set of actions the applications list, detail and summary screens send to their view
 * model; data classes carry a query or an id, objects carry nothing.
 */
package app.applications

import app.camera.ui.ProgressEffectBase

/**
 * What the applications screens ask of ApplicationViewModel.
 */
sealed interface ApplicationItem : ProgressEffectBase {
    /** Sync from the backend and show the newest page. */
    data object LoadApplications : ApplicationItem

    data class Search(val query: String) : ApplicationItem

    /**
     * The list screen builds this for a search match through ApplicationView.action.
     */
    data class OpenDetail(val id: String) : ApplicationItem

    /** The list was scrolled to its end: show the next page of 25. */
    data object LoadNextPage : ApplicationItem

    /**
     * Sent both by the list's search icon and by the search bar's close button, so it flips the
     * search open or shut.
     */
    data object ToggleFilter : ApplicationItem

    /** The search field's text changed. */
    data class SetQuery(val query: String) : ApplicationItem

    /** Back from the detail; the list it returns to loads again. */
    data object Refresh : ApplicationItem

    data object OpenSummary : ApplicationItem

    data object Clear : ApplicationItem

    /** Leave the detail. */
    data object Reset : ApplicationItem

    /** Resume the application open in the detail. */
    data object SelectedApplication : ApplicationItem

    /** Cancel the application open in the detail; the screen has asked the agent to confirm. */
    data object CancelApplication : ApplicationItem

    /** A double tap on the list screen. */
    data object Tap : ApplicationItem
}
