/*
 * The object routes carry nothing. AcceptOffer alone carries arguments: the four fields of an
 * OfferInfo, spread into plain values so they fit in the route.
 */
package group.sunfinance.feature.application.ui.navigation

import app.identity.Named
import app.model.OfferInfo
import kotlinx.serialization.Serializable

/** Destinations of the loan enrolment, from the offer to the client app's installation. */
sealed interface DeviceEnrolmentNavigation : Named {

    @Serializable
    data object Offer : DeviceEnrolmentNavigation

    /** The offer the agent chose, carried in the route's arguments. */
    @Serializable
    data class AcceptOffer(
        val productId: String,
        val term: Int,
        val brand: String,
        val model: String,
    ) : DeviceEnrolmentNavigation {
        /**
         * Rebuilds an OfferInfo in the same order (productId, term, brand, model) in which from
         * reads it. The two must change together if OfferInfo gains or reorders fields.
         */
        fun toOfferInfo() = OfferInfo(productId, term, brand, model)

        companion object {
            // Copies each field one for one, so an offer with term 12 comes back with term 12
            // after passing through the route.
            fun from(offerInfo: OfferInfo) = AcceptOffer(offerInfo.productId, offerInfo.term, offerInfo.brand, offerInfo.model)
        }
    }

    @Serializable
    data object DownPayment : DeviceEnrolmentNavigation

    @Serializable
    data object LoanAgreement : DeviceEnrolmentNavigation

    @Serializable
    data object AgreementSigning : DeviceEnrolmentNavigation

    @Serializable
    data object QrInstruction : DeviceEnrolmentNavigation

    @Serializable
    data object ClientAppInstallation : DeviceEnrolmentNavigation
}
