package group.sunfinance.feature.application.ui.navigation

import app.identity.Named
import kotlinx.serialization.Serializable

/** Destinations of the loan enrolment, from the offer to the client app's installation. */
sealed interface DeviceEnrolmentNavigation : Named {

    @Serializable
    data object Offer : DeviceEnrolmentNavigation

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
