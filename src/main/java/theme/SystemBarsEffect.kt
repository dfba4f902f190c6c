/*
 * Sets the light or dark look of the system bar icons from a composable, through the window's
 * insets controller.
 */
package theme

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/** Keeps the status and navigation bar icons readable on the theme's background. */
object SystemBarsEffect {

    /**
     * [light] asks for dark icons, which sit on the light scheme's background. Applied after every
     * successful composition, so a theme switch reaches the bars at once. Outside an activity (a
     * preview, a bare compose test host) there are no bars to change.
     */
    @Composable
    fun setLightSystemBars(light: Boolean) {
        // This return comes before SideEffect, so without an activity no effect is registered at
        // all.
        val window = LocalActivity.current?.window ?: return
        val view = LocalView.current
        SideEffect {
            WindowCompat.getInsetsController(window, view).apply {
                // Both bars always get the same flag, so the status bar icons and the navigation
                // bar icons never differ.
                isAppearanceLightStatusBars = light
                isAppearanceLightNavigationBars = light
            }
        }
    }
}
