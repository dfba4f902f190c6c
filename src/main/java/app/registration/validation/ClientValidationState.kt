/*
 * Validation screen state holding only a progress loading state, Idle by default.
 */
package app.registration.validation

import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState

data class ClientValidationState(
    val progressBarState: LoadingState = LoadingState.Idle
): CameraStateBase
