/*
 * Each subtype is one input the ViewModel handles. The data objects carry nothing, while
 * TextChanged and OptionSelected carry the IMEI string. As ProgressEffectBase subtypes, these
 * events can also be passed wherever that type is taken.
 */
package feature.acceptoffer

import app.camera.ui.ProgressEffectBase

/** What the accept-offer screen and its graph ask of AcceptOfferViewModel. */
sealed class AcceptOfferEvent : ProgressEffectBase {
    /** Loads the offer the screen was opened for. */
    data object Start : AcceptOfferEvent()

    /** The IMEI as typed. */
    data class TextChanged(val value: String) : AcceptOfferEvent()

    /** One of the IMEIs a scan found, picked by the agent. */
    data class OptionSelected(val value: String) : AcceptOfferEvent()

    /** Opens the camera to read the IMEI off the device. */
    data object OpenCameraOcr : AcceptOfferEvent()

    /** Accepts the offer with the IMEI shown. */
    data object Accept : AcceptOfferEvent()

    data object Back : AcceptOfferEvent()

    data object Close : AcceptOfferEvent()
}
