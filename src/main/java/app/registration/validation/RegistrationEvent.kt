/*
 * Events the registration screen sends: validate a phone number and national ID, move to OCR, or
 * cancel registration.
 */
package app.registration.validation

import app.camera.ui.ProgressEffectBase

sealed class RegistrationEvent: ProgressEffectBase {
    data class Validate (
        val phoneNumber: String,
        val nationalId: String
    ): RegistrationEvent()

    data object NavigateToOcr : RegistrationEvent()

    data object CancelRegistration: RegistrationEvent()
}
