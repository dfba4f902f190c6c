/*
 * Holds the phone verification screen state: the current number, OTP input, resend countdown,
 * phone-number edit mode and loading indicator.
 */
package app.phoneverification

import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState

data class PhoneVerificationState(
    val phoneNumber: String,
    val otp: String = "",
    val showCountdown: Boolean = true,
    val countdownValue: Int = 60,
    val enableEditPhoneNumber: Boolean = false,
    val editedPhoneNumber: String = "",
    val progressBarState: LoadingState = LoadingState.Idle,
) : CameraStateBase
