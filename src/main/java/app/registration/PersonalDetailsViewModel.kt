/*
 * Turns personal-details events into navigation effects and progress updates. Next submits the
 * client data through the use case, and its success callback sends ToPhotos. NavigateToOcr and
 * Exit send their navigation effects directly, and the submission's progress is reduced into
 * progressBarState.
 */
package app.registration

import app.camera.ui.LoadingState
import app.camera.ui.ProgressEffectBase
import app.jobs.BaseViewModel
import app.onboarding.SubmitRegistrationUseCase
import group.sunfinance.common.model.camera.CameraConfig
import registration.model.ClientDataState

class PersonalDetailsViewModel constructor(
    private val submitRegistrationInfoUseCase: SubmitRegistrationUseCase,
) : BaseViewModel<PersonalDetailsState, PersonalDetailsEvent, NavigationEffect>() {


    override fun createInitialState() = PersonalDetailsState()

    /**
     * Pending PersonalDetailsEvent actions are replayed like fresh events.
     */
    override fun applyPendingAction(action: PersonalDetailsEvent) {
        // A pending Next therefore starts a new submission.
        handleEvent(action)
    }

    /**
     * The when covers a sealed class, so adding an event subtype will not compile until it is
     * handled here.
     */
    fun handleEvent(event: PersonalDetailsEvent) = when (event) {
        is PersonalDetailsEvent.Next -> submitRegistration(event.value)
        is PersonalDetailsEvent.NavigateToOcr -> emitNavigateToCamera()
        is PersonalDetailsEvent.Exit -> emitExit()
    }

    private fun emitExit() {
        sendRequest {
            NavigationEffect.Navigation.Exit
        }
    }

    /**
     * Opens the camera on the front of an ID in document-OCR mode.
     */
    private fun emitNavigateToCamera() {
        sendRequest {
            NavigationEffect.Navigation.ToCamera(
                CameraConfig(
                    type = CameraConfig.PictureType.ID_FRONT,
                    mode = CameraConfig.CameraMode.OCR_DOCUMENT
                )
            )
        }
    }

    private fun submitRegistration(clientData: ClientDataState) {
        collectFlow(
            flow = submitRegistrationInfoUseCase.execute(clientData.toClientData()),
            onSuccess = ::onRegistrationSubmitted,
            onProgress = ::onProgressBarChanged,
        )
    }

    /**
     * The Unit result is ignored, so every success leads to the photos step.
     */
    private fun onRegistrationSubmitted(result: Unit) {
        sendRequest {
            NavigationEffect.Navigation.ToPhotos
        }
    }

    private fun onProgressBarChanged(progressBarState: LoadingState) = reduce {
        copy(progressBarState = progressBarState)
    }
}
