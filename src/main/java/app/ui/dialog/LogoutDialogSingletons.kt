/*
 * Holds two row-scoped composable lambdas that render the cancel and confirm labels through
 * stringResource; as properties of an object, every caller receives the same lambda instances.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.resources.StringKeys.AuthStringKeys
import app.resources.cancel
import app.resources.confirm
import org.jetbrains.compose.resources.stringResource

object LogoutDialogSingletons {
    @Composable
    private fun RowScope.ButtonContent() {
        Text(text = stringResource(AuthStringKeys.cancel()))
    }

    /**
     * Exposes the private cancel-label extension as one shared value; textButtonLambda does the
     * same for the confirm label.
     */
    val buttonLambda: @Composable RowScope.() -> Unit = {
        ButtonContent()
    }

    @Composable
    private fun RowScope.TextButtonContent() {
        Text(text = stringResource(AuthStringKeys.confirm()))
    }

    val textButtonLambda: @Composable RowScope.() -> Unit = {
        TextButtonContent()
    }
}
