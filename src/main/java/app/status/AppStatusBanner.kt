/*
 * Shows an animated error strip while the device has no active network. The online flag is first
 * read from ConnectivityManager. A default-network callback then keeps it current for as long as
 * the banner stays in composition. The strip pads itself below the status bar.
 */
package app.status

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import app.resources.StringKeys
import app.resources.noNetworkConnection
import org.jetbrains.compose.resources.stringResource
import theme.Dimens

/** A strip over every screen that tells the agent the device has no network connection. */
@Composable
fun AppStatusBanner(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val connectivity = remember(context) { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    // This value is read once, at first composition; after that, only the callback below changes
    // it.
    var online by remember { mutableStateOf(connectivity.isOnline()) }
    DisposableEffect(connectivity) {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                online = true
            }

            override fun onLost(network: Network) {
                // Losing one network does not mean the device is offline, because another may
                // already be active, so the flag is read again from activeNetwork instead of being
                // set to false.
                online = connectivity.isOnline()
            }
        }
        connectivity.registerDefaultNetworkCallback(callback)
        // Unregistering on dispose stops the callback from writing state after the banner leaves
        // composition.
        onDispose { connectivity.unregisterNetworkCallback(callback) }
    }
    AnimatedVisibility(visible = !online, modifier = modifier) {
        Text(
            text = stringResource(StringKeys.AuthStringKeys.noNetworkConnection()),
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.errorContainer)
                .statusBarsPadding()
                .padding(Dimens.defaultSpacing),
            color = MaterialTheme.colorScheme.onErrorContainer,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Any active network counts as online; nothing checks that the network reaches the internet.
 */
private fun ConnectivityManager.isOnline(): Boolean = activeNetwork != null
