package group.sunfinance.core.ui.upgrade.navigation

import kotlinx.serialization.Serializable
import route.Route

/**
 * Serializable so the route and its force flag can travel through navigation.
 */
@Serializable
data class AppUpgrade(
    val force: Boolean,
) : Route
