/*
 * Provides a FocusRequester to the composition, and falls back to a new one when no provider
 * supplies it.
 */
package focus

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.focus.FocusRequester

val focusRequesterLocal: ProvidableCompositionLocal<FocusRequester> =
    compositionLocalOf {
        createFocusRequester()
    }

private fun createFocusRequester(): FocusRequester = FocusRequester()
