package group.sunfinance.feature.auth.ui.navigation

import kotlinx.serialization.Serializable

/** The sign-in screen, where the app starts and where log out returns. */
@Serializable
data object AgentAuth
