/*
 * Supplies two stored composable lambdas: one shows a loading indicator, one a Retry label.
 */
package app.camera

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ui.component.animation.LoadingIndicator

object TakePictureComposables {
    val topLambda: @Composable () -> Unit = { LoadingIndicator() }
    /**
     * Callable only with a RowScope receiver, such as inside a Row.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = { Text("Retry") }
}
