package group.sunfinance.momani.sales.ui.navigation

import app.identity.Named
import kotlinx.serialization.Serializable

/** The signed-in part of the app: the bottom tabs. */
@Serializable
data object Main : Named

/** The first tab. */
@Serializable
data object Home : Named

/** The new or resumed application's flow, over the tabs. */
@Serializable
data object Application : Named

/** The tab that asks whether to log out. */
@Serializable
data object Logout : Named
