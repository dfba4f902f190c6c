/*
 * Holds two row-scoped composable lambdas, each rendering one localized label through
 * stringResource; as properties of an object, every caller receives the same lambda instances.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.resources.StringKeys.AuthStringKeys
import app.resources.no
import app.resources.yes
import org.jetbrains.compose.resources.stringResource

object AppUpdateDialogSingletons {
    @Composable
    private fun RowScope.ButtonContent() {
        Text(text = stringResource(AuthStringKeys.no()))
    }

    val buttonLambda: @Composable RowScope.() -> Unit = {
        ButtonContent()
    }

    @Composable
    private fun RowScope.TextButtonContent() {
        Text(text = stringResource(AuthStringKeys.yes))
    }

    /**
     * Renders the AuthStringKeys.yes label, paired with buttonLambda, which renders the no label.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = {
        TextButtonContent()
    }
}
