package instructions

import agreement.AgreementFile
import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState

/**
 * UI state of the instructions screen.
 */
internal data class InstructionsState(
    val downPaymentValue: Double? = null,
    val qrCodeInfo: String? = null,
    val agreementPath: AgreementFile? = null,
    val otp: String = "",
    val showCountdown: Boolean = true,
    val countdownValue: Int = 60,
    val phoneNumber: String = "",
    val progressBarState: LoadingState = LoadingState.Idle,
): CameraStateBase
