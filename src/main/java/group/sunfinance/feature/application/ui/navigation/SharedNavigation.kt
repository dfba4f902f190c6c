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

    /**
     * The photos still wanted: a null flag leaves the slot out, false shows it as already
     * uploaded. The registration takes the ID front and the selfie, the application the device
     * and the client with the agent.
     */
    @Serializable
    data class Photos(
        val isDocFrontRequired: Boolean? = null,
        val isSelfieRequired: Boolean? = null,
        val isDeviceRequired: Boolean? = null,
        val isWithAgentRequired: Boolean? = null,
    ) : SharedNavigation {

        /** The Koin qualifier of the upload ViewModel: the registration's photos or the application's. */
        fun scopeQualifier(): String =
            if (isDocFrontRequired != null || isSelfieRequired != null) "Registration" else "Application"
    }
}
