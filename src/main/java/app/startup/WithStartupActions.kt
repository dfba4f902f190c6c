/*
 * Holds back the wrapped content until startup finishes: it collects StartupManager's state,
 * starts runStartup once, and animates between a loader, a retry dialog, each pending startup
 * action's own UI, and finally the content.
 */
package app.startup

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import app.ui.dialog.StartupErrorDialog
import kotlinx.coroutines.launch
import loader.LoadingWithLogoScreen
import org.koin.compose.koinInject

@Composable
fun WithStartupActions(
    actions: StartupManager = koinInject(),
    content: @Composable () -> Unit,
) {
    val state by actions.startupState.collectAsState()
    val scope = rememberCoroutineScope()

    // The constant Unit key starts startup on first composition only, not on each recomposition.
    LaunchedEffect(Unit) {
        actions.runStartup()
    }

    AnimatedContent(
        targetState = state,
        label = "startup_flow",
    ) { startupState ->
        when (startupState) {
            is StartupState.Idle -> Unit
            is StartupState.Running -> LoadingWithLogoScreen()
            is StartupState.Failed -> StartupErrorDialog(
                onRetry = {
                    scope.launch { actions.retryStartup() }
                },
            )

            is StartupState.Next -> startupState.action.let { action ->
                key(action) {
                    // Keying by action gives each step fresh composition state; its UI reports
                    // completion through the callback, and an action without content shows
                    // nothing.
                    action.content?.invoke { actions.onActionCompleted(action) }
                }
            }

            is StartupState.Completed -> content()
        }
    }
}
