/*
 * Pins one centred line of text to the bottom of an enclosing Box, showing the brand string, the
 * lowercased build type, the version name and, when analytics has a user id, that id.
 */
package app.ui.text

import analytics.AnalyticsTracker
import app.config.AppInfo
import app.resources.AppStrings
import app.resources.brandString
import theme.Dimens
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import org.jetbrains.compose.resources.stringResource

@Composable
fun BoxScope.AppDetails(modifier: Modifier = Modifier) {
    // align comes from BoxScope, so this must be called inside a Box; the text is built by
    // concatenation and the ", user: <id>" suffix is dropped entirely when userId is null.
    Row(
        modifier = modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .padding(bottom = Dimens.bottomPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // "<prefix> ver. <build type>-<version>[, user: <id>]"
        Text(
            text = stringResource(AppStrings.brandString) + " ver. " +
                    AppInfo.buildType.name.lowercase() + "-" + AppInfo.versionName +
                    (AnalyticsTracker.userId?.let { ", user: $it" } ?: ""),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
