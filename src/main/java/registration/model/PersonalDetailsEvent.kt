/*
 * Defines the closed set of inputs the personal details view model handles: single-field edits,
 * screen visibility, a request to collect OCR results, and prefilled name and birth date values,
 * all typed as ProgressEffectBase through the sealed parent.
 */
package registration.model

import app.camera.ui.ProgressEffectBase

sealed class PersonalDetailsEvent: ProgressEffectBase {
    /**
     * When detailsOnly is true, OCR results update names, birth date and document path but keep
     * the current national ID.
     */
    data class ListenForOcrEvent(
        val detailsOnly: Boolean = false
    ) : PersonalDetailsEvent()

    data class OnFirstNameChange(
        val value: String
    ) : PersonalDetailsEvent()

    data class OnLastNameChange(
        val value: String
    ) : PersonalDetailsEvent()

    data class OnNationalIdChange(
        val value: String
    ) : PersonalDetailsEvent()

    data class OnDateOfBirthChange(
        val value: String
    ) : PersonalDetailsEvent()

    data class OnEmailChange(
        val value: String
    ) : PersonalDetailsEvent()

    data class OnPhoneNumberChange(
        val value: String
    ) : PersonalDetailsEvent()

    data object OnScreenVisible : PersonalDetailsEvent()

    /**
     * A null field keeps the value already in state; a non-null date of birth has its hyphens
     * removed before it is stored.
     */
    data class PrefilledData(
        val firstName: String?,
        val lastName: String?,
        val dateOfBirth: String?,
    ) : PersonalDetailsEvent()
}
