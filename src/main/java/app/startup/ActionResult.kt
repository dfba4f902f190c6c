/*
 * The two outcomes of a startup action that did not fail; failures travel in the Result that wraps
 * this value.
 */
package app.startup

/** How a [StartupAction] ended when it did not fail. */
sealed interface ActionResult {
    data object Completed : ActionResult

    /** The action waits for the user: its content shows, and finishes it through the callback. */
    data object UserActionRequired : ActionResult
}
