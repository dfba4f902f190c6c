/*
 * Draws a bottom navigation bar from a list of NavItem and highlights the entry whose route
 * matches the destination currently on the back stack. An optional "More" button opens a modal
 * bottom sheet that lists the overflow items. Clicks on entries that are not already current go
 * through navigateTo, which pops up to popUpToRoute (by default the first item's route) or to the
 * graph's start destination. Selection is decided by matchesRoute, which compares a route's Named
 * string with the current route either by prefix or by parent segment against outer class name.
 * The sheet's visibility lives in one remembered MutableState; "More" flips it, and dismissing the
 * sheet or picking an item clears it.
 */
package app.navigation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navOptions
import app.identity.Named as NavigationRoute
import theme.defaultNavigationBarItemColors

// Builds nav options that pop up to the graph's start destination
fun NavController.buildNavOptions(): NavOptions = navOptions {
    // If the graph has no start destination route, no popUpTo is applied at all, and only the
    // single-top and restore flags take effect.
    graph.startDestinationRoute?.let { popUpTo(it) { inclusive = true } }
    launchSingleTop = true
    restoreState = true
}

/**
 * Extracts the simple name of the second-to-last dot-separated segment in the given route string.
 * Example: "com.example.foo.OuterBar.Inner.Baz" -> "Inner"
 *
 * @param route The route or package string to process.
 * @return The simple name of the segment before the last dot, or null if there are fewer than two dots.
 */
private fun parentSegment(route: String): String? {
    val lastDot = route.lastIndexOf('.')
    if (lastDot == -1) return null
    // When the last dot is at index 0, the search starts at -1 and returns -1, so a route like
    // ".Baz" gives null.
    val prevDot = route.lastIndexOf('.', lastDot - 1)
    if (prevDot == -1) return null
    return route.substring(prevDot + 1, lastDot)
}

// Extracts the outer class simple name from a class-name-based route string.
// For example, for the route "com.example.foo.Outer$Inner", it returns "Outer".
// Returns null if the route contains no '$' or no '.'.
private fun innerClassSimpleName(route: String): String? {
    val dollar = route.lastIndexOf('$')
    if (dollar == -1) return null
    // This is the last '.' in the whole string, not the last one before the '$', so
    // "a.Outer$Mid$Inner" yields "Outer$Mid" rather than "Outer".
    val lastDot = route.lastIndexOf('.')
    if (lastDot == -1) return null
    return route.substring(lastDot + 1, dollar)
}

/**
 * Writing to the MutableState makes the composition that reads it through isSheetOpen recompose,
 * which shows or removes the sheet.
 */
private fun toggleSheet(state: MutableState<Boolean>) {
    state.value = !state.value
}

private fun dismissSheet(state: MutableState<Boolean>) {
    state.value = false
}

// Function to get the current back stack entry
private fun currentEntry(state: State<NavBackStackEntry?>): NavBackStackEntry? = state.value

private fun isSheetOpen(state: MutableState<Boolean>): Boolean = state.value

private fun onSheetItemClick(
    item: NavItem,
    navigator: NavController,
    popUpToRoute: Any?,
    state: MutableState<Boolean>,
    currentRoute: String?
) {
    // The sheet is closed before the route check, so picking the item that is already current
    // still dismisses the sheet.
    state.value = false
    // Navigation is skipped when the picked item already matches, so the current destination is
    // not pushed or popped again.
    if (!matchesRoute(currentRoute, item.route)) {
        navigator.navigateTo(item.route, popUpToRoute)
    }
}

private fun onItemClick(
    selected: Boolean,
    navigator: NavController,
    item: NavItem,
    popUpToRoute: Any?
) {
    // selected is the value captured when the bar last composed, so tapping the highlighted item
    // does nothing.
    if (!selected) {
        navigator.navigateTo(item.route, popUpToRoute)
    }
}

/**
 * items must not be empty unless popUpToRoute is passed, because the default items.first() throws
 * NoSuchElementException on an empty list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomNavigationUI(
    navigator: NavController,
    items: List<NavItem>,
    modifier: Modifier = Modifier,
    overflowItems: List<NavItem> = emptyList(),
    popUpToRoute: Any? = items.first().route,
) {
    // Reading the back stack as State makes the bar recompose on every navigation; before any
    // entry exists currentRoute is null and no item is selected.
    val entry = currentEntry(navigator.currentBackStackEntryAsState())
    val currentRoute = entry?.destination?.route
    var openSheetState = remember { mutableStateOf(false) }

    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.surfaceBright,
        contentColor = MaterialTheme.colorScheme.onSurface,
        tonalElevation = 8.dp,
        shadowElevation = 12.dp,
    ) {
        // Padding covers only the horizontal and bottom system bar insets, and selectableGroup
        // groups the items for accessibility selection semantics.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsPadding(
                    WindowInsets.systemBars.only(
                        WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom
                    )
                )
                .defaultMinSize(minHeight = 84.dp)
                .selectableGroup(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            items.forEach { item ->
                val selected = matchesRoute(currentRoute, item.route)
                NavigationBarItem(
                    selected = selected,
                    onClick = { onItemClick(selected, navigator, item, popUpToRoute) },
                    icon = {
                        if (item.customIcon != null) {
                            // A custom icon replaces both icon and selectedIcon, so it gets no
                            // selected/unselected switch from this code.
                            item.customIcon!!.invoke()
                        } else {
                            Icon(
                                imageVector = if (selected) item.selectedIcon else item.icon,
                                contentDescription = item.title,
                                modifier = Modifier.size(24.dp),
                            )
                        }
                    },
                    label = { Text(item.title) },
                    colors = defaultNavigationBarItemColors(),
                )
            }


            if (overflowItems.isNotEmpty()) {
                // The More button is highlighted when the current destination belongs to any
                // overflow item, because that destination has no bar entry of its own.
                val selected = containsSelectedRoute(overflowItems, currentRoute)

                NavigationBarItem(
                    selected = selected,
                    onClick = { toggleSheet(openSheetState) },
                    icon = {
                        Icon(
                            imageVector = if (selected) Icons.Outlined.MoreVert else Icons.Filled.MoreVert,
                            contentDescription = "More",
                            modifier = Modifier.size(24.dp),
                        )
                    },
                    label = { Text("More") },
                    colors = defaultNavigationBarItemColors(),
                )

                // The sheet exists in the composition only while the state is true;
                // onDismissRequest sets it back to false, which removes it.
                if (isSheetOpen(openSheetState)) {
                    ModalBottomSheet(
                        onDismissRequest = { dismissSheet(openSheetState) }
                    ) {
                        overflowItems.forEach { item ->
                            val selectedItem = matchesRoute(currentRoute, item.route)

                            // The selected overflow entry is shown with its text and icon in the
                            // secondary color; the others use onSurface.
                            ListItem(
                                headlineContent = {
                                    val label = item.title
                                    Text(
                                        label,
                                        color = if (selectedItem)
                                            MaterialTheme.colorScheme.secondary
                                        else MaterialTheme.colorScheme.onSurface
                                    )
                                },
                                leadingContent = {
                                    Icon(
                                        imageVector = item.icon,
                                        contentDescription = item.title,
                                        modifier = Modifier.size(24.dp),
                                        tint = if (selectedItem)
                                            MaterialTheme.colorScheme.secondary
                                        else MaterialTheme.colorScheme.onSurface
                                    )
                                },
                                colors = ListItemDefaults.colors(containerColor = MaterialTheme.colorScheme.surfaceBright),
                                modifier = Modifier.clickable {
                                    // currentRoute is the value from this composition, and
                                    // onSheetItemClick uses it to decide whether navigation is
                                    // needed.
                                    onSheetItemClick(
                                        item,
                                        navigator,
                                        popUpToRoute,
                                        openSheetState,
                                        currentRoute
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

// Function to navigate to a route with options
fun NavController.navigateTo(route: Any, popUpToRoute: Any?) {
    // When popUpToRoute is given, it and everything above it are popped before the new destination
    // is pushed; otherwise the graph's start destination is used, and if that is null nothing is
    // popped.
    navigate(route) {
        if (popUpToRoute != null) {
            popUpTo(popUpToRoute) { inclusive = true }
        } else {
            graph.startDestinationRoute?.let { popUpTo(it) { inclusive = true } }
        }
        // launchSingleTop reuses the destination if it is already on top instead of stacking a
        // copy, and restoreState asks the controller to bring back any state saved for it.
        launchSingleTop = true
        restoreState = true
    }
}

// Check if current route matches any overflow item (used to highlight the overflow button)
private fun containsSelectedRoute(items: List<NavItem>, currentRoute: String?): Boolean {
    // any stops at the first match and returns false for an empty list.
    return items.any { matchesRoute(currentRoute, it.route) }
}

// Matches by route prefix, or by comparing the current route's parent segment with the route's outer class name
private fun matchesRoute(currentRoute: String?, route: Any): Boolean {
    // Every NavItem route must be a Named, because the cast throws ClassCastException for any
    // other type.
    val routeString = (route as NavigationRoute).string()
    // Trace of the second test: current route "app.Settings.Detail" has parent segment "Settings",
    // and route string "app.Settings$Root" has outer name "Settings", so they match. A null
    // current route fails both tests and returns false.
    return (currentRoute != null && currentRoute.startsWith(routeString)) ||
        currentRoute?.let { parentSegment(it) }?.let { it == innerClassSimpleName(routeString) } == true
}
