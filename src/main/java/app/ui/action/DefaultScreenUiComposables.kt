/*
 * Groups default composables for screens: a full-width box with `AppDetails` at the top start, a
 * loading screen with a logo, a circular progress indicator, and two no-op composables for slots
 * that should draw nothing.
 */
package app.ui.action

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import loader.CustomCircularProgressIndicator
import loader.LoadingWithLogoScreen
import app.ui.text.AppDetails

object DefaultScreenUiComposables {

    @Composable
    fun defaultScreenBox() {
        // Takes the full width and pins `AppDetails` to the top-start corner.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            AppDetails()
        }
    }

    @Composable
    fun defaultScreenContent() {
        LoadingWithLogoScreen()
    }

    /**
     * Emits no UI, for slots that must take a composable but should show nothing.
     */
    @Composable
    fun emptyBlock() {}

    @Composable
    fun emptyPreview() {}

    @Composable
    fun progressPreview() {
        CustomCircularProgressIndicator()
    }

}
