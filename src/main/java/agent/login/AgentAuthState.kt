/*
 * Immutable snapshot of the agent login screen: typed credentials and current loading indicator.
 */
package agent.login

import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState

internal data class AgentAuthState(
    val username: String = "",
    val password: String = "",
    val progressBarState: LoadingState = LoadingState.FullScreenLoading
) : CameraStateBase
