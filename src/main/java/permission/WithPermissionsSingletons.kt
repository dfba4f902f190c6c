/*
 * Keeps two shared composable lambdas for row-scoped content, each drawing one fixed label.
 */
package permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object WithPermissionsSingletons {
    // --- Lambda definitions ---
    val permissionsLambda: @Composable RowScope.() -> Unit = {
        Text("Grant Permissions")
    }

    /**
     * Same shape as permissionsLambda, but its label asks for the background permission.
     */
    val backgroundPermissionLambda: @Composable RowScope.() -> Unit = {
        Text("Grant Background Permission")
    }
}
