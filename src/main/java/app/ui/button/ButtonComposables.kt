/*
 * Holds a shared composable lambda, run in an AnimatedVisibilityScope, that draws a custom
 * circular progress indicator of size 32 with a 2.5 dp stroke.
 */
package app.ui.button

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import loader.CustomCircularProgressIndicator

internal object ButtonComposables {

    internal val buttonLambda: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        CustomCircularProgressIndicator(
            size = 32,
            strokeWidth = 2.5.dp,
        )
    }

}
