/*
 * Shows a support card with a call button and, when allowed, a chat button. ContactUsRoute is the
 * public entry: it claims system back and passes everything on to the private ContactUsScreen,
 * which builds the card inside DefaultScreenUI. chatLabel supplies the chat button's content as a
 * ready-made lambda. No state is kept anywhere: the phone number is read from resources during
 * composition, and dialing is left to dialPhone.
 */
package feature.faq.contact

import app.ui.button.OutlinedButton
import app.ui.action.DefaultScreenUI
import app.ui.action.TextBackTopBar
import app.ui.action.spacerDefault
import theme.Dimens
import app.resources.AppStrings
import app.resources.supportNumberString
import app.resources.contactUsDescriptionString
import app.resources.contactUsWorkingHoursString
import app.icons.IconSet
import app.icons.PhoneOutlined
import app.platform.dialPhone
import app.camera.ui.LoadingState
import app.resources.StringKeys
import app.resources.contactUs
import app.ui.components.defaultUiComponents
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource

/**
 * The opt-in covers BackHandler from androidx.compose.ui.backhandler, which is experimental
 * Compose UI API. showChatButton decides whether the chat entry appears at all.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ContactUsRoute(
    showChatButton: Boolean,
    navigateToChat: () -> Unit,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null
) {
    // Back presses are always consumed here. When onBack is null, back does nothing rather than
    // falling through to an outer handler.
    BackHandler {
        onBack?.invoke()
    }
    // The same onBack goes to the screen, where it decides whether a top bar is drawn. The back
    // arrow and system back therefore always run the same action.
    ContactUsScreen(
        showChatButton = showChatButton,
        navigateToChat = navigateToChat,
        modifier = modifier,
        onBack = onBack
    )
}

/**
 * Stateless layout: every action is delegated to the callbacks or the platform dialer, so nothing
 * here survives recomposition.
 */
@Composable
private fun ContactUsScreen(
    showChatButton: Boolean,
    navigateToChat: () -> Unit,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null
) {
    // stringResource is composable, so the number is resolved during composition and captured by
    // the click lambda below, which cannot call it itself.
    val phoneNumber = stringResource(AppStrings.supportNumberString)

    // The screen loads nothing asynchronously, so the loading state is fixed at Idle.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = defaultUiComponents(),
        loadingState = LoadingState.Idle,
        topBar = {
            if (onBack != null) {
                // onBack is a read-only parameter, so the null check above smart-casts it here.
                // The top bar is omitted entirely when there is no back action.
                TextBackTopBar(onBack = { onBack() })
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(top = Dimens.paddingMedium),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // One card holds everything: the icon, title, description, hours, call button and
                // the optional chat button. Its fixed 12.dp corners and outlined border set it
                // apart from the background.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    border = CardDefaults.outlinedCardBorder(),
                ) {
                    // spacedBy puts Dimens.spacingMedium between every pair of children, and
                    // CenterHorizontally centers them. The outer column's Start alignment applies
                    // only to the card, which fills the width anyway.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(Dimens.paddingMedium),
                        verticalArrangement = Arrangement.spacedBy(Dimens.spacingMedium),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Padding around the icon is added on top of the column's spacedBy gap, so
                        // the icon gets roughly twice the spacing of the text rows.
                        val customPadding = Dimens.spacingMedium
                        // Padding is applied before size, so it lies outside the 48.dp icon and
                        // the icon's slot is 48 plus twice customPadding. If spacingMedium were
                        // 16.dp, that would be 80.dp, with a further 16.dp spacedBy gap to the
                        // title.
                        Icon(
                            imageVector = IconSet.PhoneOutlined,
                            contentDescription = "Call us",
                            modifier = Modifier
                                .padding(customPadding)
                                .size(48.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )

                        // The title uses the contactUs key from the auth strings, the same text
                        // that chatLabel shows on the chat button.
                        Text(
                            stringResource(StringKeys.AuthStringKeys.contactUs()),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge
                        )

                        // The description and the working hours below share the centered bodySmall
                        // style. Both are fixed resource texts, not values computed here.
                        Text(
                            text = stringResource(AppStrings.contactUsDescriptionString),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall
                        )

                        Text(
                            text = stringResource(AppStrings.contactUsWorkingHoursString),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall
                        )

                        // spacerDefault is a child of the spaced column too, so it is separated
                        // from the text above and the button below by spacingMedium on each side.
                        spacerDefault()

                        // This button is always shown. It shows and dials the number resolved at the
                        // top of the screen.
                        OutlinedButton(
                            text = phoneNumber,
                            onClick = { dialPhone(phoneNumber) },
                        )

                        // When the flag is false, the card offers no chat entry point and
                        // navigateToChat is never invoked.
                        if (showChatButton) {
                            // The content is the lambda that chatLabel returns. Its stringResource
                            // call runs only when the button composes its row, not when chatLabel
                            // is called.
                            TextButton(
                                onClick = { navigateToChat() },
                                colors = ButtonDefaults.textButtonColors(
                                    contentColor = MaterialTheme.colorScheme.primary
                                ),
                                content = chatLabel()
                            )
                        }
                    }
                }
            }
        }
    )
}

/** The chat button's label; the chat is one more way to reach the same support team. */
private fun chatLabel(): @Composable RowScope.() -> Unit = {
    Text(text = stringResource(StringKeys.AuthStringKeys.contactUs()))
}
