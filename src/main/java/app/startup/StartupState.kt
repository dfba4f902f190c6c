/*
 * The states a startup run can report: Idle, Running, Failed with its error, Next while an action
 * waits for the user, and Completed.
 */
package app.startup

/** Where the startup run stands; [WithStartupActions][app.startup.WithStartupActions] shows the app once it is [Completed]. */
sealed interface StartupState {
    data object Idle : StartupState

    data object Running : StartupState

    data class Failed(val error: Throwable) : StartupState

    /** [action] waits for the user; its content reports back when done. */
    data class Next(val action: StartupAction) : StartupState

    data object Completed : StartupState
}
