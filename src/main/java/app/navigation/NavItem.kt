/*
 * The contract the bottom bar draws from; BottomNavItem implements it.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/** A destination of the bottom bar: its route, icons and label. */
interface NavItem {
    /**
     * Typed as Any, so route objects of any type can be used.
     */
    val route: Any
    val icon: ImageVector
    val selectedIcon: ImageVector

    /** Drawn instead of the icons when set, such as an icon with a badge. */
    val customIcon: (@Composable () -> Unit)?

    val title: String
        /**
         * Readable only inside composition, which lets implementations load string resources.
         */
        @Composable get
}
