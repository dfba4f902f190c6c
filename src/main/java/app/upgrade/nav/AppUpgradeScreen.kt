/*
 * Shows a screen telling the user to update the app, with an icon, a title, a description and a
 * button that opens the upgrade address from Config in the platform's URI handler.
 * AppUpgradeScreen places the content inside DefaultScreenUI. The content reads the URI handler, a
 * coroutine scope and the AppDataStore during composition. It also removes the stored
 * version-check entry when it first appears, and the button hands the handler to openUpgradeUrl.
 */
package app.upgrade.nav

import app.config.Config
import datastore.AppDataStore
import app.icons.ErrorOutlined
import app.icons.IconSet
import app.resources.StringKeys
import app.resources.update
import app.resources.updateAppDescription
import app.resources.updateAppTitle
import theme.Dimens
import app.ui.action.DefaultScreenUI
import app.ui.action.spacerDefault
import app.ui.action.spacerDoubled
import app.ui.button.DefaultButton
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import co.touchlab.kermit.Logger
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

@Composable
fun AppUpgradeScreen() {
    DefaultScreenUI(
        content = { AppUpgradeMainContent() }
    )
}

@Composable
private fun AppUpgradeMainContent() {
    // Read here because CompositionLocals are only readable during composition, while the button's
    // onClick is not composable, so the handler is captured and passed on.
    val uriHandler = LocalUriHandler.current
    val scope = rememberCoroutineScope()
    val dataStore: AppDataStore = koinInject()

    // Clears the stored version check once, when the screen enters composition
    LaunchedEffect(Unit) {
        Logger.d("AppUpgradeScreen") { "Resetting forced app upgrade check" }
        // The removal runs in its own coroutine on the remembered scope, so the effect body
        // returns without waiting for the store write to finish.
        scope.launch { dataStore.remove("group.sunfinance.APP_VERSION_CHECK") }
    }

    // Only the width is filled, so the vertical centering works only as far as DefaultScreenUI
    // gives the column extra height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = Dimens.screenPadding
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = IconSet.ErrorOutlined,
            contentDescription = "Error",
            modifier = Modifier
                .padding(Dimens.spacingQuadruple)
                .size(48.dp),
            tint = MaterialTheme.colorScheme.primary
        )

        Text(
            text = stringResource(StringKeys.AuthStringKeys.updateAppTitle),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
        )
        spacerDefault()

        // This padding adds to the column's, so the description sits two screenPadding widths in
        // from each edge, narrower than the title.
        Text(
            text = stringResource(StringKeys.AuthStringKeys.updateAppDescription),
            modifier = Modifier
                .padding(
                    horizontal = Dimens.screenPadding
                ),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
        spacerDoubled()
        DefaultButton(
            text = stringResource(StringKeys.AuthStringKeys.update),
            onClick = {
                openUpgradeUrl(uriHandler)
            }
        )
    }
}

private fun openUpgradeUrl(uriHandler: UriHandler) {
    // The value is read at click time rather than during composition, so the address in Config at
    // the moment of the press is the one opened.
    val upgradeUrl = Config.appUpgradeUrl.value
    uriHandler.openUri(upgradeUrl)
}
