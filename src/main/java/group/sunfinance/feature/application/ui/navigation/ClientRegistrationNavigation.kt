package group.sunfinance.feature.application.ui.navigation

import app.identity.Named
import kotlinx.serialization.Serializable

/**
 * Destinations of a new client's registration: phone and national ID, the phone's OTP and the
 * personal details. Serializable, so each one and its arguments travel as a type-safe route.
 */
sealed interface ClientRegistrationNavigation : Named {

    @Serializable
    data object Validation : ClientRegistrationNavigation

    /** The OTP was sent to [phoneNumber], which the screen shows and lets the agent change. */
    @Serializable
    data class Verification(val phoneNumber: String) : ClientRegistrationNavigation

    /** Names and date of birth the backend already holds, shown prefilled; null where it has none. */
    @Serializable
    data class PersonalDetails(
        val firstName: String?,
        val lastName: String?,
        val dateOfBirth: String?,
    ) : ClientRegistrationNavigation

    /** Continues the stored application [applicationId] at the step its state asks for. */
    @Serializable
    data class Resume(val applicationId: String) : ClientRegistrationNavigation
}
