/*
 * Holds what a registration form has collected (contact and identity fields, captured media ids,
 * the ID document path and consent) together with a progress-bar state, as one immutable value;
 * toClientData copies every field except the progress-bar state into a ClientData.
 */
package registration.model

import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState
import app.onboarding.ClientData
import kotlinx.datetime.Clock
import okio.Path

/**
 * fillUpDuration defaults to the epoch-millisecond clock reading taken when an instance is built,
 * and copy() keeps that reading.
 */
data class ClientDataState(
    val phoneNumber: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val nationalId: String = "",
    val birthDate: String = "",
    val email: String = "",
    val fillUpDuration: Long = Clock.System.now().toEpochMilliseconds(),
    val idDocFrontMediaId: String? = null,
    val selfieMediaId: String? = null,
    val idDocumentPath: Path? = null,
    val consent: Boolean? = null,
    val progressBarState: LoadingState = LoadingState.Idle,
) : CameraStateBase {
    /**
     * Nullable ids, path and consent pass through unchanged.
     */
    fun toClientData(): ClientData =
        ClientData(
            phoneNumber = phoneNumber,
            firstName = firstName,
            lastName = lastName,
            nationalId = nationalId,
            birthDate = birthDate,
            email = email,
            fillUpDuration = fillUpDuration,
            idDocFrontMediaId = idDocFrontMediaId,
            selfieMediaId = selfieMediaId,
            idDocumentPath = idDocumentPath,
            consent = consent,
        )
}
