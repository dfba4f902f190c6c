/*
 * Wraps the whole UI in one Material Surface, extending the caller's modifier with fillMaxSize;
 * the Surface derives its default content colour from the background colour passed in.
 */
package container

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's root: fills the window and draws the content on the theme's background. */
@Composable
fun AppContainer(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Surface(modifier = modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = content)
}
