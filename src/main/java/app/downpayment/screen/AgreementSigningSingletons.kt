/*
 * Holds Compose content lambdas as object properties, so each is created once and the same
 * instance is reused for the verification title, the retry countdown and the underlined resend
 * text. All text comes from string resources. codeLambda renders the whole screen with fixed
 * sample state.
 */
package app.downpayment.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import app.ui.components.defaultUiComponents
import instructions.InstructionsState
import org.jetbrains.compose.resources.stringResource
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerOtpLabel
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerResend
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerTryAgain
import theme.Dimens

// Composable lambdas shared by the agreement signing screen.
internal object AgreementSigningSingletons {

    val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(StringResourceIds.phoneVerOtpLabel)
        )
    }

    /**
     * Adds an s suffix to the count before it goes into the try-again string, so 30 becomes "30s";
     * start padding separates it from content before it.
     */
    val daysLambda: @Composable (Int) -> Unit = @Composable { days ->
        Text(
            modifier = Modifier.padding(start = Dimens.spacing),
            text = stringResource(StringResourceIds.phoneVerTryAgain, "${days}s"),
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * The RowScope receiver means this can only be invoked from within a Row's content.
     */
    val linkLambda: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = stringResource(StringResourceIds.phoneVerResend),
            style = MaterialTheme.typography.bodyMedium,
            textDecoration = TextDecoration.Underline
        )
    }

    /**
     * The event handler is a no-op, so events raised by this rendering have no effect.
     */
    private val codeLambda: @Composable () -> Unit = @Composable {
        AgreementSigningScreen(
            state = InstructionsState(phoneNumber = "123456789"),
            uiComponents = defaultUiComponents(),
            onTriggerEvent = {}
        )
    }
}
