/*
 * Holds the screen state, which is only the progress bar, starting at LoadingState.Idle.
 */
package app.registration

import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState

data class PersonalDetailsState(
    val progressBarState: LoadingState = LoadingState.Idle
) : CameraStateBase
