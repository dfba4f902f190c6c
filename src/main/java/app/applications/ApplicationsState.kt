package app.applications

import app.application.Application2
import app.application.ApplicationView
import app.application.RequestStatus
import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState

/**
 * What the Applications tab, the detail and the summary draw: the loaded pages of the list, the
 * application opened in the detail, whether the search field is open, and the count per status.
 */
data class ApplicationsState(
    val applications: List<Application2> = emptyList(),
    val loadStatus: LoadingState = LoadingState.Idle,
    val selected: Application2? = null,
    val filterOpen: Boolean = false,
    val statusCounts: Map<RequestStatus, Long> = emptyMap(),
) : CameraStateBase

/**
 * The applications that match the search query; with an empty query, the newest ones.
 */
data class ApplicationsListState(
    val applications: List<ApplicationView> = emptyList(),
)
