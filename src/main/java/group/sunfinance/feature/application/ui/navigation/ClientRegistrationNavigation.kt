/*
 * Each destination is a @Serializable route whose properties are its arguments. Validation takes
 * none, Verification carries the phone number for the OTP step, and Resume carries only an id. All
 * of PersonalDetails' fields default to null, so that route can be built with any subset of the
 * profile's data.
 */
package group.sunfinance.feature.application.ui.navigation

import app.identity.Named
import kotlinx.serialization.Serializable

/**
 * The destinations of a client's registration: phone and national ID, the phone's OTP, personal
 * details, and the entry that resumes an application already started.
 */
sealed interface ClientRegistrationNavigation : Named {
    @Serializable
    data object Validation : ClientRegistrationNavigation

    @Serializable
    data class Verification(val phoneNumber: String) : ClientRegistrationNavigation

    /** Prefilled with what the client profile already holds. */
    @Serializable
    data class PersonalDetails(
        val firstName: String? = null,
        val lastName: String? = null,
        val dateOfBirth: String? = null,
    ) : ClientRegistrationNavigation

    /** Continue the application with this id at the step its state asks for. */
    @Serializable
    data class Resume(val id: String) : ClientRegistrationNavigation
}
