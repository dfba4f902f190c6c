package group.sunfinance.feature.auth.ui.navigation

import app.identity.Named
import kotlinx.serialization.Serializable

/** The agent's sign-in, where the app starts. */
@Serializable
data object AgentAuth : Named
