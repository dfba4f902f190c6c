/*
 * Runs every startup action once and publishes progress as a StateFlow, moving from Idle to
 * Running and then to Failed, Next or Completed. Actions that report they need the user are
 * queued, and each one is shown in turn through Next. The caller must report each finished action
 * through onActionCompleted, which advances the queue until it is empty and the state becomes
 * Completed.
 */
package app.startup

import co.touchlab.kermit.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App-level orchestrator.
 */
class StartupManager(
    private val actions: List<StartupAction>
) {

    private val state = MutableStateFlow<StartupState>(StartupState.Idle)
    private val stateFlow = state.asStateFlow()

    /**
     * Holds the head of pendingActions while it is shown as Next, and null otherwise; only a
     * completion for this action is accepted.
     */
    private var currentAction: StartupAction? = null
    private var pendingActions: List<StartupAction> = emptyList()

    init {
        Logger.d(
            "AppStartupManager initialized with: ${actions.size} actions, ${actions.joinToString(", ") { "${it::class.simpleName ?: ""}[order=${it.order}]" }}",
            tag = "AppStartupManager"
        )
    }

    val startupState: StateFlow<StartupState> get() = stateFlow

    /**
     * Only Completed blocks a rerun, so a Failed or Running manager runs every action again from
     * the start. With no actions it completes at once.
     */
    suspend fun runStartup() {
        if (state.value is StartupState.Completed) {
            Logger.w("AppStartupManager already completed", tag = "AppStartupManager")
            return
        }
        state.value = StartupState.Running
        // Actions run in list order and are not sorted by their order value, and a failure does
        // not stop the later actions from running.
        val evaluation = runActionsCollectingFailures(actions)
        if (evaluation.failures.isNotEmpty()) {
            // Only the first failure is published, the rest are only logged, and any actions
            // needing the user are then not shown.
            evaluation.failures.first().let {
                state.value = StartupState.Failed(it)
            }
        }
        else if (evaluation.requiredActions.isNotEmpty()) {
            // For example, if A completes and B and C need the user, pending becomes [B, C] and
            // the state becomes Next(B).
            pendingActions = evaluation.requiredActions
            startNextAction()
        }
        else {
            state.value = StartupState.Completed
        }
    }

    private suspend fun runActionsCollectingFailures(
        actions: List<StartupAction>
    ): StartupEvaluation {
        val failures = mutableListOf<Throwable>()
        val required = mutableListOf<StartupAction>()

        for (action in actions) {
            // Each action reports its outcome as a Result instead of throwing
            action.execute().fold(
                onSuccess = { result ->
                    when (result) {
                        is ActionResult.Completed ->
                            Logger.d("${action::class.simpleName} completed", tag = "AppStartupManager")
                        // Its content is shown through Next once no action has failed.
                        is ActionResult.UserActionRequired -> required += action
                    }
                },
                onFailure = { e ->
                    Logger.e("Action failed: ${action::class.simpleName}", e, tag = "AppStartupManager")
                    failures += e
                }
            )
        }

        return StartupEvaluation(
            failures = failures,
            requiredActions = required
        )
    }

    fun onActionCompleted(action: StartupAction) {
        // The check uses equality, so once the queue is done currentAction is null and any later
        // completion is ignored.
        if (currentAction != action) {
            Logger.w("Ignoring completion for stale action: ${action::class.simpleName}", tag = "AppStartupManager")
            return
        }
        Logger.d("Action completed: ${action::class.simpleName}", tag = "AppStartupManager")
        // Drops the head, which is the action just checked, so with pending [B, C] completing B
        // leaves [C] and shows Next(C).
        pendingActions = pendingActions.drop(1)
        startNextAction()
    }

    private fun startNextAction() {
        val next = pendingActions.firstOrNull()
        currentAction = next
        if (next == null) {
            Logger.d("All startup actions completed", tag = "AppStartupManager")
            state.value = StartupState.Completed
            return
        }
        Logger.d("Next action: ${next::class.simpleName}", tag = "AppStartupManager")
        state.value = StartupState.Next(next)
    }

    /**
     * Reruns every action from the start, including ones that already succeeded, and does nothing
     * once the state is Completed.
     */
    suspend fun retryStartup() {
        Logger.d("Retrying AppStartupManager", tag = "AppStartupManager")
        runStartup()
    }
}
