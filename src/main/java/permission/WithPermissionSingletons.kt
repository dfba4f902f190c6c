/*
 * Holds one composable lambda that shows the text "Grant Permissions" inside a row scope, kept as
 * a single shared instance.
 */
package permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object WithPermissionSingletons {
    // --- Lambda definitions ---
    val buttonLambda: @Composable RowScope.() -> Unit =
        { this.buttonContent() }

    @Composable
    private fun RowScope.buttonContent() {
        Text("Grant Permissions")
    }
}
