package group.sunfinance.core.ui.upgrade.navigation

import kotlinx.serialization.Serializable

/**
 * The upgrade prompt: forced, the full page that the agent cannot leave; otherwise the dialog that
 * can be put off.
 */
@Serializable
data class AppUpgrade(val isForced: Boolean)
