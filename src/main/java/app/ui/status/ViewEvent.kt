/*
 * Events that PendingApplicationViewModel.applyPendingAction handles for this screen.
 */
package app.ui.status

import app.camera.ui.ProgressEffectBase

sealed class ViewEvent : ProgressEffectBase {
    data object ListenForApplicationStatus : ViewEvent()

    data object Exit : ViewEvent()
}
