package group.sunfinance.feature.application.ui.navigation

import app.identity.Named
import kotlinx.serialization.Serializable

/**
 * Destinations both the registration and the loan steps go to.
 */
sealed interface SharedNavigation : Named {
    /** Waits for the application's state and opens the step it asks for. */
    @Serializable
    data object PendingApplication : SharedNavigation
}
