/*
 * Gives composables a callback that sends the current task to the background by unwrapping the
 * composition's Context to its Activity; nothing happens if no Activity is found.
 */
package moveback

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

private fun findActivity(context: Context): Activity? {
    var currentContext = context

    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) {
            return currentContext
        }

        // Stops when a wrapper's base is itself, which would otherwise loop forever.
        if (currentContext.baseContext === currentContext) {
            break
        }

        currentContext = currentContext.baseContext
    }

    return null
}

@Composable
fun rememberMoveTaskToBackAction(): () -> Unit {
    val context = LocalContext.current
    // Keyed on context, so a new lambda is built only when the context changes.
    return remember(context) { { moveTaskToBack(context) } }
}

private fun moveTaskToBack(context: Context) {
    findActivity(context)?.moveTaskToBack(true)
}
