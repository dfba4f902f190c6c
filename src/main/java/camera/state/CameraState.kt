/*
 * Immutable camera screen state: the available configurations, the selected one (null until set)
 * and a loading state that starts Idle.
 */
package camera.state

import group.sunfinance.common.model.camera.CameraConfig
import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState

data class CameraState(
    val cameraConfigs: List<CameraConfig> = emptyList(),
    val currentCameraConfig: CameraConfig? = null,
    val progressBarState: LoadingState = LoadingState.Idle
): CameraStateBase
