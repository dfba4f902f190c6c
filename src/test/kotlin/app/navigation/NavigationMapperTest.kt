/*
 * resolveNavigation maps an application's state name, together with what its client data still
 * lacks, to the step to open, or to null when there is none. route builds an application in which
 * only the state, the client profile and the inquiry vary. Every other field is fixed, so each
 * assertion isolates those three inputs.
 */
package app.navigation

import app.model.AgentApplication
import app.model.AgentApplication.Application.Inquiry
import app.model.AgentApplication.Client.Profile
import group.sunfinance.common.model.camera.CameraConfig
import group.sunfinance.feature.application.ui.navigation.ClientRegistrationNavigation
import group.sunfinance.feature.application.ui.navigation.DeviceEnrolmentNavigation
import group.sunfinance.feature.application.ui.navigation.SharedNavigation
import kotlinx.datetime.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test

class NavigationMapperTest {

    /**
     * All nine profile arguments are null, so each case carries only the fields it adds with copy.
     */
    private val nobody = Profile(null, null, null, null, null, null, null, null, null)
    private val at = AgentApplication.ImpressionDto(LocalDateTime(2025, 3, 1, 10, 0), "agent")

    private fun route(state: String, profile: Profile = nobody, inquiry: Inquiry? = null) = NavigationMapper.resolveNavigation(
        AgentApplication(
            1, "id", AgentApplication.State("waiting", state), "A-1", AgentApplication.Client(profile), null,
            AgentApplication.Application(inquiry = inquiry), null, null, emptyList(), at, at,
        )
    )

    @Test
    fun eachStateOpensItsStepWithWhatTheApplicationStillMisses() {
        assertEquals(ClientRegistrationNavigation.Verification("772000001"), route("ClientPhoneNumberVerificationInitiated", nobody.copy(phoneNumber = "772000001")))
        // The same state without a phone number gives no step.
        assertEquals(null, route("ClientPhoneNumberVerificationInitiated"))

        val named = nobody.copy(firstName = "Amina", lastName = "Nakato", birthDate = "1990-05-17")
        // With no name data, PersonalDetails opens empty.
        assertEquals(ClientRegistrationNavigation.PersonalDetails(null, null, null), route("WaitingForRegistrationForm"))
        // Names present but consent false still opens PersonalDetails, prefilled with what is
        // known.
        assertEquals(ClientRegistrationNavigation.PersonalDetails("Amina", "Nakato", "1990-05-17"), route("WaitingForRegistrationForm", named.copy(consent = false)))
        // Once the ID front photo is present the step moves on to Photos, asking only for what is
        // missing: the selfie.
        assertEquals(SharedNavigation.Photos(isDocFrontRequired = false, isSelfieRequired = true), route("WaitingForRegistrationForm", named.copy(idDocFrontMediaId = "m1")))
        // With both photos present, nothing is left for this state, so the result is null.
        assertEquals(null, route("WaitingForRegistrationForm", named.copy(idDocFrontMediaId = "m1", selfieMediaId = "m2")))

        // No inquiry yet, so the device offer opens first.
        assertEquals(DeviceEnrolmentNavigation.Offer, route("WaitingForClientApplicationForm"))
        // An inquiry with a product and the photo with the agent leaves only the device photo to
        // take.
        assertEquals(SharedNavigation.Photos(isDeviceRequired = true, isWithAgentRequired = false),
            route("WaitingForClientApplicationForm", inquiry = Inquiry(productId = "p1", photoWithAgentMediaId = "m3")))

        assertEquals(DeviceEnrolmentNavigation.DownPayment, route("WaitingForDownPayment"))
        assertEquals(DeviceEnrolmentNavigation.LoanAgreement, route("AgreementInReview"))
        assertEquals(DeviceEnrolmentNavigation.AgreementSigning, route("AgreementSigningInProgress"))
        assertEquals(DeviceEnrolmentNavigation.QrInstruction, route("WaitingForDeviceEnrollment"))
        assertEquals(DeviceEnrolmentNavigation.ClientAppInstallation, route("WaitingForAppInstallation"))
        // A state with no step of its own maps to null.
        assertEquals(null, route("Rejected"))
    }

    @Test
    fun theCameraRouteCarriesTheWholeConfig() {
        val pinned = CameraConfig(CameraConfig.CameraDirection.FRONT, cameraDirectionPinned = true, type = CameraConfig.PictureType.WITH_AGENT)
        // The round trip through the route keeps direction, pinned flag and type. Data class
        // equality compares every property, so any dropped field fails this.
        assertEquals(pinned, pinned.toRoute().toCameraConfig())
    }
}
