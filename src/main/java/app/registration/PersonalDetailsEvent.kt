/*
 * Lists the actions handled by PersonalDetailsViewModel.handleEvent. Only Next carries data: the
 * entered client details to submit.
 */
package app.registration

import app.camera.ui.ProgressEffectBase
import registration.model.ClientDataState

sealed class PersonalDetailsEvent : ProgressEffectBase {

    data class Next(
        val value: ClientDataState
    ) : PersonalDetailsEvent()

    data object Exit : PersonalDetailsEvent()
    data object NavigateToOcr : PersonalDetailsEvent()
}
