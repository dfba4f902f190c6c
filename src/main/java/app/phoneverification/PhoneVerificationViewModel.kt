/*
 * Drives the phone verification screen by turning each PhoneVerificationEvent into a state change
 * through reduce or a one-off navigation Effect through sendRequest. Server calls go through
 * request, which takes the use case's result, success and error callbacks, and a progress callback
 * that copies the LoadingState into progressBarState. Entering an OTP and verifying it leads to
 * ToPendingApplication. Changing the number sends editedPhoneNumber, and on success that number
 * becomes phoneNumber and the countdown restarts at 60. Pending actions go through the same
 * dispatch as live events.
 */
package app.phoneverification

import app.alert.Alert
import app.jobs.BaseViewModel
import app.model.AgentApplication
import app.model.ConfirmationRequest
import app.model.UpdatePhoneNumberRequest
import group.sunfinance.feature.application.resources.ApplicationStrings.phoneChangeSuccess
import group.sunfinance.feature.application.resources.StringResourceIds
import app.camera.ui.LoadingState

class PhoneVerificationViewModel(
    private val phoneNumber: String,
    private val phoneVerifyUseCase: app.onboarding.VerifyOtpUseCase,
    private val phoneNumberChangeUseCase: app.onboarding.UpdatePhoneNumberUseCase,
    private val resendUseCase: app.onboarding.ResendUseCase,
) : BaseViewModel<PhoneVerificationState, PhoneVerificationEvent, Effect>() {
    override fun createInitialState(): PhoneVerificationState = PhoneVerificationState(phoneNumber = phoneNumber)

    /**
     * Maps each event to exactly one handler, so every event changes state or emits an effect only
     * through these private methods.
     */
    fun handleEvent(event: PhoneVerificationEvent) {
        when (event) {
            is PhoneVerificationEvent.Cancel -> emitCancel()
            is PhoneVerificationEvent.VerifyOtp -> verifyOtp()
            is PhoneVerificationEvent.SetOtp -> setOtp(event.value)
            is PhoneVerificationEvent.ToggleEditMode -> toggleEditMode()
            is PhoneVerificationEvent.SetEditedPhoneNumber -> setEditedPhoneNumber(event.value)
            is PhoneVerificationEvent.SendVerificationOtp -> sendVerificationOtp()
            is PhoneVerificationEvent.ResetState -> resetState()
            is PhoneVerificationEvent.ResendOtp -> resendOtp()
        }
    }

    /**
     * Replays a pending action through handleEvent, so it behaves exactly like an event sent from
     * the UI.
     */
    override fun applyPendingAction(action: PhoneVerificationEvent) {
        handleEvent(action)
    }

    private fun emitCancel() {
        sendRequest {
            Effect.Destination.Cancel
        }
    }

    /**
     * A blank OTP, either empty or only whitespace, makes no request. The OTP is read from the
     * current state when the call is built, so it must be set with SetOtp first.
     */
    fun verifyOtp() {
        if (state.value.otp.isBlank()) return

        request(
            data = phoneVerifyUseCase.execute(ConfirmationRequest(state.value.otp)),
            onSuccess = ::onPendingApplicationResult,
            onError = ::onResendError,
            onProgressBarChanged = ::onProgressBarStateChanged,
        )
    }

    /**
     * The returned application is ignored; a successful verification only triggers navigation.
     */
    private fun onPendingApplicationResult(result: AgentApplication) {
        sendRequest {
            Effect.Destination.ToPendingApplication
        }
    }

    /**
     * Runs when OTP verification fails and clears the entered code so the user types it again.
     */
    private fun onResendError(error: Alert) {
        reduce {
            copy(
                otp = "",
            )
        }
    }

    private fun onProgressBarStateChanged(progressBarState: LoadingState) {
        reduce {
            copy(progressBarState = progressBarState)
        }
    }

    /**
     * Sends editedPhoneNumber, not phoneNumber, and keeps it in a local. The success callback
     * therefore stores the number that was actually sent, even if the edit field changes while the
     * request runs.
     */
    private fun sendVerificationOtp() {
        val phone = state.value.editedPhoneNumber

        if (phone.isBlank()) return

        request(
            data = phoneNumberChangeUseCase.execute(UpdatePhoneNumberRequest(phone)),
            onSuccess = { onOtpVerifyResult(phone, it) },
            onError = ::onOtpError,
            onProgressBarChanged = ::onResendProgressBarChanged,
        )
    }

    private fun setOtp(value: String) {
        reduce {
            copy(otp = value)
        }
    }

    /**
     * Flips the flag it finds in state, so two toggles in a row return edit mode to its starting
     * value.
     */
    private fun toggleEditMode() {
        reduce {
            copy(
                enableEditPhoneNumber = !state.value.enableEditPhoneNumber,
            )
        }
    }

    private fun setEditedPhoneNumber(value: String) {
        reduce {
            copy(editedPhoneNumber = value)
        }
    }

    /**
     * Requests a new code for the number already on file; a success restarts the countdown.
     */
    private fun resendOtp() {
        request(
            data = resendUseCase.execute(Unit),
            onSuccess = ::onResendResult,
            onProgressBarChanged = ::onResendProgressUpdate,
        )
    }

    /**
     * Only hides the countdown and leaves countdownValue as it is.
     */
    private fun resetState() {
        reduce {
            copy(
                showCountdown = false,
            )
        }
    }

    /**
     * After a successful number change, the new number replaces phoneNumber and the countdown
     * restarts at 60. The OTP and edit fields are cleared, so the screen returns to verifying the
     * new number.
     */
    private fun onOtpVerifyResult(phone: String, result: AgentApplication) {
        showMessage(
            message = StringResourceIds.phoneChangeSuccess,
        )

        reduce {
            copy(
                phoneNumber = phone,
                otp = "",
                showCountdown = true,
                countdownValue = 60,
                enableEditPhoneNumber = false,
                editedPhoneNumber = "",
            )
        }
    }

    private fun onResendProgressBarChanged(progressBarState: LoadingState) {
        reduce {
            copy(progressBarState = progressBarState)
        }
    }

    private fun onResendResult(result: Unit) {
        reduce {
            copy(
                showCountdown = true,
                countdownValue = 60,
            )
        }
    }

    private fun onResendProgressUpdate(progressBarState: LoadingState) {
        reduce {
            copy(progressBarState = progressBarState)
        }
    }

    /**
     * When a number change fails, phoneNumber stays unchanged while the OTP, edit mode and typed
     * number are all discarded.
     */
    private fun onOtpError(error: Alert) {
        reduce {
            copy(
                otp = "",
                enableEditPhoneNumber = false,
                editedPhoneNumber = "",
            )
        }
    }
}
