/*
 * Turns registration events into navigation effects and progress state for a screen. handleEvent
 * routes each RegistrationEvent to cancel, the camera or validation, and applyPendingAction
 * replays stored events along the same route. Validation runs the application-creation use case,
 * copies its loading state into ClientValidationState and emits ToPendingApplication on success.
 */
package app.registration.validation

import app.jobs.BaseViewModel
import app.camera.ui.ProgressEffectBase
import app.onboarding.CreateApplicationRequest
import app.onboarding.CreateApplicationUseCase
import group.sunfinance.common.model.camera.CameraConfig

class ValidationViewModel(
    private val createUseCase: CreateApplicationUseCase
): BaseViewModel<ClientValidationState, RegistrationEvent, NavigationEffect>() {

    override fun createInitialState(): ClientValidationState {

        return ClientValidationState()
    }

    fun handleEvent(event: RegistrationEvent){
        // Each of the three sealed subtypes has its own branch and there is no else.
        when(event) {
            is RegistrationEvent.CancelRegistration -> cancel()

            is RegistrationEvent.Validate -> validate(event.phoneNumber, event.nationalId)

            is RegistrationEvent.NavigateToOcr -> moveToCamera()
        }
    }

    private fun cancel() {
        sendRequest { NavigationEffect.Destination.Cancel }
    }

    /**
     * Always opens the camera on the ID front, in OCR document mode.
     */
    private fun moveToCamera() {
        sendRequest {
            NavigationEffect
                .Destination.ToCamera(
                    value = CameraConfig(
                        type = CameraConfig.PictureType.ID_FRONT,
                        mode = CameraConfig.CameraMode.OCR_DOCUMENT
                    )
                )
        }
    }

    /**
     * Progress updates are copied into state; only success triggers navigation, to the
     * pending-application screen.
     */
    fun validate(phoneNumber: String, nationalId: String) {
        // phoneNumber and nationalId go into the request unchanged, and no check on empty input
        // happens here.
        createUseCase(CreateApplicationRequest(
            phoneNumber = phoneNumber,
            nationalId = nationalId
        )).launchFlowWithProgress(
            onSuccess = {
                sendRequest {
                    NavigationEffect.Destination.ToPendingApplication
                }
            },
            onProgressChanged = { setState { copy(progressBarState = it) } },
        )
    }

    /**
     * A pending RegistrationEvent is handled like a fresh event.
     */
    override fun applyPendingAction(pendingAction: RegistrationEvent) {
        // Routing through handleEvent keeps replayed and live events on one code path.
        handleEvent(pendingAction)
    }

}
