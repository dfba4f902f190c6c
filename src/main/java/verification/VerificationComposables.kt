/*
 * Supplies ready-made composable lambdas for the phone verification screen: an uppercase
 * change-number label, an underlined resend link, an OTP caption and a retry countdown. Each
 * lambda only forwards to a private builder that reads a string resource and draws one Text, so
 * callers can pass it straight into a content parameter. Because each lambda is a property of an
 * object, it is created once and the same instance is handed out every time.
 */
package verification

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.phoneverification.PhoneVerificationState
import java.util.Locale
import kotlinx.coroutines.flow.emptyFlow
import org.jetbrains.compose.resources.stringResource
import group.sunfinance.feature.application.resources.ApplicationStrings.changePhoneNumber
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerOtpLabel
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerResend
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneVerTryAgain
import group.sunfinance.feature.application.resources.StringResourceIds
import theme.Dimens

object VerificationComposables {
    /**
     * The RowScope receiver lets this lambda, like linkLambda, be passed where a row's content
     * slot is expected.
     */
    val uppercaseLabelLambda: @Composable RowScope.() -> Unit = {
        buildUppercaseLabel()
    }

    val captionLambda: @Composable () -> Unit = {
        buildCaption()
    }

    val countdownLambda: @Composable (Int) -> Unit = { secondsLeft ->
        buildCountdownText(secondsLeft)
    }

    val linkLambda: @Composable RowScope.() -> Unit = {
        buildUnderlinedLink()
    }

    private val fieldLambda: @Composable () -> Unit = {
        buildTextFieldPreview()
    }

    @Composable
    private fun RowScope.buildUppercaseLabel() {
        // Locale.ROOT keeps the uppercasing the same on every device, whatever the locale's own
        // case rules are.
        val label = stringResource(StringResourceIds.changePhoneNumber).uppercase(Locale.ROOT)
        Text(
            text = label,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge,
        )
    }

    @Composable
    private fun RowScope.buildUnderlinedLink() {
        val text = stringResource(StringResourceIds.phoneVerResend)
        val bodyMedium = MaterialTheme.typography.bodyMedium
        Text(
            text = text,
            textDecoration = TextDecoration.Underline,
            style = bodyMedium,
        )
    }

    @Composable
    private fun buildCaption() {
        Text(text = stringResource(StringResourceIds.phoneVerOtpLabel))
    }

    @Composable
    private fun buildCountdownText(secondsLeft: Int) {
        // The seconds get an "s" suffix before they fill the try-again string, so 30 seconds left
        // shows it filled in with "30s". The start padding sets the text apart from whatever comes
        // before it.
        Text(
            text = stringResource(StringResourceIds.phoneVerTryAgain, "${secondsLeft}s"),
            modifier = Modifier.padding(start = Dimens.defaultPadding),
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    @Composable
    private fun buildTextFieldPreview() {
        // Draws the whole screen content with a fixed sample number and no UI component stream,
        // and an event handler that ignores every event.
        PhoneVerificationScreen.Content(
            state =
                PhoneVerificationState(
                    phoneNumber = "123456789",
                ),
            uiComponents = emptyFlow(),
            onTriggerEvent = { _ -> },
        )
    }
}
