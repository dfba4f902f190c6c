/*
 * Wraps the Material 3 Scaffold so its snackbar slot always gets the SnackbarHostState from the
 * SnackbarHostLocal composition local rather than one the caller creates. Callers supply the top
 * bar, the insets and the content. By default the snackbar slot draws a plain SnackbarHost bound
 * to that shared state.
 */
package app.scaffold

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import snackbar.SnackbarHostLocal

@Suppress(names = ["LongParameterList"])
@Composable
fun AppScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    snackbarHost: @Composable (SnackbarHostState) -> Unit = { SnackbarHost(hostState = it) },
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The snackbar host state comes from the surrounding composition.
    val snackbarHostState = SnackbarHostLocal.current
    // Content receives the padding that Scaffold works out from the top bar and the content
    // insets.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        snackbarHost = {
            snackbarHost(snackbarHostState)
        },
        contentWindowInsets = contentWindowInsets,
        content = content,
    )
}
