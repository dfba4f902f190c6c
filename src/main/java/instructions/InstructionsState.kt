package instructions

import okio.Path
import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState

/**
 * UI state of the instructions screen.
 */
data class InstructionsState(
    val downPaymentValue: Double? = null,
    val qrCodeInfo: String? = null,
    val agreementPath: Path? = null,
    val otp: String = "",
    val showCountdown: Boolean = true,
    val countdownValue: Int = 60,
    val phoneNumber: String = "",
    val progressBarState: LoadingState = LoadingState.Idle,
): CameraStateBase
