/*
 * Keeps an applications screen's ApplicationsState up to date and turns ApplicationItem events
 * into work. Each event goes through applyPendingAction to one of two paths. One path runs a use
 * case through runUseCase, whose loading callback writes loadStatus and whose success callback
 * merges or replaces data in the state. The other path hands an ApplicationRequest command to
 * sendRequest. Search is separate: the query flow feeds applicationsList, which lives apart from
 * ApplicationsState.
 */
package app.applications

import androidx.lifecycle.viewModelScope
import app.application.Application2 as Application
import app.application.StatusCount
import app.camera.ui.LoadingState
import app.camera.ui.ProgressEffectBase
import app.jobs.BaseViewModel
import app.onboarding.CancelApplicationByIdUseCase
import app.onboarding.GetApplicationsUseCase
import app.onboarding.GetApplicationSummaryUseCase
import app.onboarding.LoadApplicationUseCase
import app.onboarding.SearchApplicationsUseCase
import app.onboarding.LoadNextApplicationsUseCase
import app.date.DateFormatter
import co.touchlab.kermit.Severity
import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Every state change goes through setState with a pure copy helper, so each transition is a
 * function of the previous state.
 */
class ApplicationViewModel(
    private val getApplicationsUseCase: GetApplicationsUseCase,
    private val loadNextApplicationsUseCase: LoadNextApplicationsUseCase,
    private val getApplicationUseCase: LoadApplicationUseCase,
    private val searchApplicationsUseCase: SearchApplicationsUseCase,
    private val getApplicationSummaryUseCase: GetApplicationSummaryUseCase,
    private val cancelApplicationUseCase: CancelApplicationByIdUseCase,
) : BaseViewModel<ApplicationsState, ApplicationItem, ApplicationRequest>() {

    /**
     * Raw, untrimmed query text; setQuery is the only writer.
     */
    private val _query = MutableStateFlow("")
    /**
     * Feeds applicationsList. Typing within 600 ms collapses to one value, and text that
     * normalises to the previous query does not search again. flatMapLatest drops a running search
     * when a newer query arrives, and the upstream stops 5 s after the last collector leaves.
     */
    val query: StateFlow<String> = _query

    // Search runs on the trimmed, lower-cased query text
    val applicationsList: StateFlow<ApplicationsListState> =
        query.debounce(600L)
            .map { it.trim().lowercase() }
            .distinctUntilChanged()
            .flatMapLatest { query -> searchApplicationsUseCase.search(query) }
            .map { applications -> ApplicationsListState(applications) }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000L),
                ApplicationsListState()
            )

    override fun createInitialState(): ApplicationsState = ApplicationsState()

    /**
     * All four status writers (load, next page, detail/open, summary) set the same loadStatus
     * field. Overlapping operations therefore overwrite each other's indicator.
     */
    private fun applyLoadStatus(status: LoadingState) {
        setState { withLoadStatus(status, this) }
    }

    private fun withLoadStatus(status: LoadingState, state: ApplicationsState): ApplicationsState = state.copy(loadStatus = status)

    /**
     * No-op unless the list is non-empty, its size is a multiple of 25 and loadStatus is Idle. For
     * example, 50 items request another page, while 37 items stop paging. The Idle check keeps a
     * second request from starting while loadStatus shows another state.
     */
    private fun loadNextPage() {
        // Another page is only requested while the loaded count is a multiple of the page size
        if (state.value.applications.isNotEmpty() && state.value.applications.size % 25 == 0 && state.value.loadStatus == LoadingState.Idle) {
            // The list is non-empty here, so the fallback date is used only when the last item's
            // createdAt is null. That date is the cursor the next page is fetched after.
            val lastApplicationDate = state.value.applications.lastOrNull()?.createdAt ?: DateFormatter.fallbackDate()
            val dateMessage = "Last application date: $lastApplicationDate"
            val dateSeverity = Severity.Debug
            // Skips processLog when Debug is below the configured minimum severity.
            if (Logger.config.minSeverity <= dateSeverity) {
                Logger.processLog(dateSeverity, "ApplicationVM", null, dateMessage)
            }
            runUseCase(
                useCase = loadNextApplicationsUseCase(lastApplicationDate),
                onSuccess = ::onNextPageLoaded,
                onLoading = ::applyNextPageStatus,
            )
            // The size is read right after runUseCase returns, so it includes the new page only if
            // onSuccess has already run by then.
            val sizeMessage = "After load size application: ${state.value.applications.size}, ids: ${state.value.applications.map { it.id }}"
            val sizeSeverity = Severity.Debug
            if (Logger.config.minSeverity <= sizeSeverity) {
                Logger.processLog(sizeSeverity, "ApplicationVM", null, sizeMessage)
            }
        }
    }

    /**
     * Merges rather than appends, so an item already present is replaced in place instead of
     * duplicated.
     */
    private fun onNextPageLoaded(list: List<Application>) {
        setState { appendApplications(list, this) }
    }

    private fun appendApplications(
        list: List<Application>,
        state: ApplicationsState
    ): ApplicationsState = state.copy(applications = mergeApplications(state.applications, list))

    private fun applyNextPageStatus(status: LoadingState) {
        setState { withNextPageStatus(status, this) }
    }

    private fun withNextPageStatus(status: LoadingState, state: ApplicationsState): ApplicationsState = state.copy(loadStatus = status)

    private fun dispatchReset() {
        sendRequest { resetAction() }
    }

    private fun resetAction(): ApplicationRequest = ApplicationRequest.Command.Idle

    /**
     * Does nothing when nothing is selected or the selection has no id.
     */
    private fun dispatchSelectedApplication() {
        state.value.selected?.id?.let { selectedId ->
            sendRequest { selectedAction(selectedId) }
        }
    }

    private fun selectedAction(id: String): ApplicationRequest = ApplicationRequest.Command.Selected(id)

    private fun dispatchSearch(query: String) {
        sendRequest { searchAction(query) }
    }

    private fun searchAction(query: String): ApplicationRequest = ApplicationRequest.Command.Search(query)

    private fun dispatchClear() {
        sendRequest { clearAction() }
    }

    private fun clearAction(): ApplicationRequest = ApplicationRequest.Command.Clear

    private fun dispatchRefresh() {
        sendRequest { refreshAction() }
    }

    private fun refreshAction(): ApplicationRequest = ApplicationRequest.Command.Refresh

    /**
     * The old filterOpen is read before toggling. The query is cleared only when the filter is
     * about to open, which also resets the search results.
     */
    private fun toggleFilter() {
        if (!state.value.filterOpen) {
            setQuery("")
        }
        setState { toggleFilterState(this) }
    }

    private fun toggleFilterState(state: ApplicationsState): ApplicationsState = state.copy(filterOpen = !state.filterOpen)

    private fun setQuery(query: String) {
        _query.update { query }
    }

    /**
     * A no-op without a selected application. Its loading status goes to the same loadStatus field
     * as the detail load.
     */
    private fun cancelApplication() {
        state.value.selected?.id?.let { id ->
            runUseCase(
                useCase = cancelApplicationUseCase.execute(id),
                onSuccess = ::onApplicationCancelled,
                onLoading = ::applyDetailStatus
            )
        }

    }

    /**
     * The returned application replaces the list entry with the same id, or is added at the end if
     * absent. Idle is sent after the state update.
     */
    private fun onApplicationCancelled(result: Application) {
        setState { addApplication(result, this) }
        sendRequest { ApplicationRequest.Command.Idle }

    }

    private fun addApplication(
        app: Application,
        state: ApplicationsState
    ): ApplicationsState = state.copy(applications = mergeApplications(state.applications, listOf(app)))

    private fun applyDetailStatus(status: LoadingState) {
        setState { withDetailStatus(status, this) }
    }

    private fun withDetailStatus(status: LoadingState, state: ApplicationsState): ApplicationsState = state.copy(loadStatus = status)

    /**
     * On success the loaded application becomes the selection. Idle is given to runUseCase as its
     * fallback request.
     */
    private fun loadApplication(id: String) {
        runUseCase(
            useCase = getApplicationUseCase(id),
            onSuccess = ::onApplicationLoaded,
            fallback = ApplicationRequest.Command.Idle,
            onLoading = ::applyOpenStatus
        )
    }

    private fun onApplicationLoaded(it: Application) {
        setState { withSelectedApplication(it, this) }
    }

    private fun withSelectedApplication(
        a: Application,
        state: ApplicationsState
    ): ApplicationsState = state.copy(selected = a)

    private fun applyOpenStatus(status: LoadingState) {
        setState { withOpenStatus(status, this) }
    }

    private fun withOpenStatus(status: LoadingState, state: ApplicationsState): ApplicationsState = state.copy(loadStatus = status)

    /**
     * Replaces the whole list, so pages loaded earlier through loadNextPage are discarded.
     */
    private fun loadApplications() {
        runUseCase(
            useCase = getApplicationsUseCase(Unit),
            onSuccess = ::replaceApplications,
            onLoading = ::applyLoadStatus
        )
    }

    private fun replaceApplications(list: List<Application>) {
        setState { withApplications(list, this) }
    }

    private fun withApplications(
        list: List<Application>,
        state: ApplicationsState
    ): ApplicationsState = state.copy(applications = list)

    /**
     * Merges by id. Items from second replace same-id items from first, and new ids are added at
     * the end. The associateBy map keeps insertion order, and putting an existing key keeps its
     * slot. For example, [A1, B1] merged with [B2, C] gives [A1, B2, C]. If the same id appears
     * twice within first, its later occurrence wins.
     */
    fun mergeApplications(
        first: List<Application>,
        second: List<Application>,
    ): List<Application> =
        first.associateBy { it.id }.toMutableMap().apply {
            second.forEach { put(it.id, it) }
        }.values.toList()

    /**
     * Logs every event at Debug, then dispatches on the event type. Each ApplicationItem subtype
     * maps to exactly one handler.
     */
    override fun applyPendingAction(event: ApplicationItem) {
        val message = "Event triggered: $event"
        val severity = Severity.Debug
        if (Logger.config.minSeverity <= severity) {
            Logger.processLog(severity, "ApplicationVM", null, message)
        }
        when (event) {
            is ApplicationItem.LoadApplications -> loadApplications()
            is ApplicationItem.Search -> dispatchSearch(event.query)
            is ApplicationItem.OpenDetail -> loadApplication(event.id)
            is ApplicationItem.LoadNextPage -> loadNextPage()
            is ApplicationItem.ToggleFilter -> toggleFilter()
            is ApplicationItem.SetQuery -> setQuery(event.query)
            is ApplicationItem.Refresh -> dispatchRefresh()
            is ApplicationItem.OpenSummary -> loadApplicationSummary()
            is ApplicationItem.Clear -> dispatchClear()
            is ApplicationItem.Reset -> dispatchReset()
            is ApplicationItem.SelectedApplication -> dispatchSelectedApplication()
            is ApplicationItem.CancelApplication -> cancelApplication()
            // Nothing in the screens says what a double tap asks for, so the list stays as it is.
            is ApplicationItem.Tap -> Unit
        }

    }

    /**
     * Loads per-status counts and merges them into statusCounts instead of replacing them.
     */
    private fun loadApplicationSummary() {
        runUseCase(
            useCase = getApplicationSummaryUseCase(Unit),
            onSuccess = ::onSummariesLoaded,
            onLoading = ::applySummaryStatus
        )
    }

    private fun onSummariesLoaded(result: List<StatusCount>) {
        setState { withSummaries(result, this) }
    }

    private fun withSummaries(
        list: List<StatusCount>,
        state: ApplicationsState
    ): ApplicationsState {
        // Statuses missing from the result keep their old counts. For example, {A:3, B:1} merged
        // with [B:4, C:2] gives {A:3, B:4, C:2}. If a status repeats within the list, its last
        // count wins.
        val newCounters = state.statusCounts.toMutableMap().apply {
            list.forEach { f -> this[f.status] = f.count }
        }
        return state.copy(statusCounts = newCounters)
    }

    private fun applySummaryStatus(status: LoadingState) {
        setState { withSummaryStatus(status, this) }
    }

    private fun withSummaryStatus(status: LoadingState, state: ApplicationsState): ApplicationsState = state.copy(loadStatus = status)
}
