/*
 * Immutable camera-screen state: device brand and model, an optional offer, the chosen IMEI and
 * its choices, and the loading state.
 */
package feature.acceptoffer

import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState
import app.model.Offer

data class AcceptOfferState(
    val brand: String,
    val model: String,
    val offer: Offer? = null,
    val imei: String = "",
    val imeiOptions: List<String> = emptyList(),
    val progressBarState: LoadingState = LoadingState.Idle,
) : CameraStateBase
