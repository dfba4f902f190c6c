/*
 * Screen state for a pending application: its loading indicator and a failure flag.
 */
package app.ui.status

import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState

data class PendingApplicationState(
    val progressBarState: LoadingState = LoadingState.Idle,
    val isFailed: Boolean = false,
) : CameraStateBase
