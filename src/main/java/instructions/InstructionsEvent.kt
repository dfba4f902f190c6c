/*
 * Every screen action arrives as one of these subtypes. The data objects carry nothing, and only
 * InputChanged carries a value, the code as typed. Being ProgressEffectBase subtypes, the events
 * can also be passed wherever that type is expected.
 */
package instructions

import app.camera.ui.ProgressEffectBase

/**
 * What the instruction screens (down payment, loan agreement, signing, device enrolment, client
 * app) and their graph ask of [InstructionsViewModel].
 */
sealed class InstructionsEvent : ProgressEffectBase {

    /** Reads the application; warns while the down payment is not booked. */
    data object CheckStatus : InstructionsEvent()

    /** Reads the application without the not-booked warning, as the QR screen does to get the enrolment string. */
    data object ForceCheckStatus : InstructionsEvent()

    /** Reads the application once when a screen opens and its data is not loaded yet. */
    data object RefreshIfIncomplete : InstructionsEvent()

    /** Downloads the agreement to a file. */
    data object LoadAgreement : InstructionsEvent()

    /**
     * Pairs with ConfirmAgreementUseCase in instructionsModule and comes after LoadAgreement has
     * fetched the file.
     */
    data object ConfirmAgreement : InstructionsEvent()

    /** Sends the entered code to sign the agreement. */
    data object SignAgreement : InstructionsEvent()

    /** The client typed the code. */
    data class InputChanged(val message: String) : InstructionsEvent()

    /**
     * Asks for a new signing code. ResetState is what offers resending again once the countdown
     * has run out.
     */
    data object ResendCode : InstructionsEvent()

    /** The resend countdown ran out: resending is offered. */
    data object ResetState : InstructionsEvent()

    /**
     * ConfirmEnrolment and ConfirmAppInstallation close the device-enrolment and client-app steps,
     * each pairing with its use case in instructionsModule.
     */
    data object ConfirmEnrolment : InstructionsEvent()

    data object ConfirmAppInstallation : InstructionsEvent()

    /** Close or back: asks to leave the flow. */
    data object RequestExit : InstructionsEvent()
}
