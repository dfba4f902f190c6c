/*
 * Sealed set of screen events, one object or class per user action, so the ViewModel can handle
 * them in an exhaustive when.
 */
package app.phoneverification

import app.camera.ui.ProgressEffectBase

/** What the phone verification screen asks of its ViewModel. */
sealed class PhoneVerificationEvent : ProgressEffectBase {
    data object Cancel : PhoneVerificationEvent()

    /** Sends the entered code. */
    data object VerifyOtp : PhoneVerificationEvent()

    /**
     * Carries the code text as typed, sent on each change.
     */
    data class SetOtp(val value: String) : PhoneVerificationEvent()

    data object ToggleEditMode : PhoneVerificationEvent()

    /**
     * Carries the edited number text; nothing is sent until SendVerificationOtp.
     */
    data class SetEditedPhoneNumber(val value: String) : PhoneVerificationEvent()

    /** Changes the number to the edited one, which gets a new code. */
    data object SendVerificationOtp : PhoneVerificationEvent()

    /** The countdown ran out: resending is offered. */
    data object ResetState : PhoneVerificationEvent()

    data object ResendOtp : PhoneVerificationEvent()
}
