/*
 * Each startup step implements this contract. execute yields either a failure or an ActionResult.
 * An action that returns UserActionRequired supplies content, and that content calls onCompleted.
 */
package app.startup

import androidx.compose.runtime.Composable

/** Work done once when the app starts, before its screens show. */
interface StartupAction {
    /** Where the action stands among the others; only logged. */
    val order: Int

    suspend fun execute(): Result<ActionResult>

    /** What the action shows while it waits for the user, who finishes it through the callback; null shows nothing. */
    val content: (@Composable (onCompleted: () -> Unit) -> Unit)?
        get() = null
}
