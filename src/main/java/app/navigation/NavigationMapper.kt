/*
 * Turns the state of an agent application into the route for the screen that handles that step.
 * resolveNavigation matches on the state's name. Most states map straight to a fixed route. Three
 * states defer to private helpers, which look at the client profile or the application inquiry and
 * may return null.
 */
package app.navigation

import app.identity.Named
import app.model.AgentApplication
import co.touchlab.kermit.Logger
import group.sunfinance.feature.application.ui.navigation.ClientRegistrationNavigation
import group.sunfinance.feature.application.ui.navigation.DeviceEnrolmentNavigation
import group.sunfinance.feature.application.ui.navigation.SharedNavigation

/** Maps an application state to the navigation route used to render that step, or null. */
object NavigationMapper {
    /**
     * Matching is on the exact state name string, so any name not listed falls to else and yields
     * null, the same result a helper gives when it cannot decide.
     */
    fun resolveNavigation(application: AgentApplication): Named? {
        return when (application.state.name) {
            "AgreementInReview" ->
                DeviceEnrolmentNavigation.LoanAgreement

            "ClientPhoneNumberVerificationInitiated" ->
                verificationNavigation(application.client.profile)

            "WaitingForRegistrationForm" ->
                registrationNavigation(application.client.profile)

            "WaitingForAppInstallation" ->
                DeviceEnrolmentNavigation.ClientAppInstallation

            "WaitingForClientApplicationForm" ->
                clientApplicationNavigation(application.application.inquiry)

            "WaitingForDeviceEnrollment" ->
                DeviceEnrolmentNavigation.QrInstruction

            "WaitingForDownPayment" ->
                DeviceEnrolmentNavigation.DownPayment

            "AgreementSigningInProgress" ->
                DeviceEnrolmentNavigation.AgreementSigning

            else -> null
        }
    }
}

/**
 * A null phone number logs a warning and gives null; Logger.w returns Unit, so the let only turns
 * that into the null result. Any non-null number, even an empty one, goes to verification.
 */
private fun verificationNavigation(profile: AgentApplication.Client.Profile): Named? =
    profile.phoneNumber?.let { ClientRegistrationNavigation.Verification(it) }
        ?: Logger.w("Missing phone number in verification state, profile: $profile").let { null }

/**
 * A null inquiry and an inquiry with a null productId both give Offer. Example: productId set,
 * productPhotoMediaId "" and photoWithAgentMediaId "m1" give Photos with isDeviceRequired true and
 * isWithAgentRequired false.
 */
private fun clientApplicationNavigation(
    inquiry: AgentApplication.Application.Inquiry?,
): Named? = when {
    // A present inquiry with a product goes to photos, where a slot is required when its media id
    // is null or empty; otherwise the offer is shown.
    inquiry?.productId != null -> SharedNavigation.Photos(
        isDeviceRequired = inquiry.productPhotoMediaId.isNullOrEmpty(),
        isWithAgentRequired = inquiry.photoWithAgentMediaId.isNullOrEmpty(),
    )
    else -> DeviceEnrolmentNavigation.Offer
}

private fun registrationNavigation(profile: AgentApplication.Client.Profile): Named? = when {
    // Personal details are checked before photos. A null consent does not equal false, so only an
    // explicit false or a missing first name leads here; a non-empty first name with consent null
    // moves on to the photo check.
    profile.firstName.isNullOrEmpty() || profile.consent == false ->
        ClientRegistrationNavigation.PersonalDetails(
            profile.firstName,
            profile.lastName,
            profile.birthDate,
        )

    // Each flag repeats its own emptiness test, so only the missing photo is marked required. When
    // both media ids are present, the else branch logs and returns null.
    profile.idDocFrontMediaId.isNullOrEmpty() || profile.selfieMediaId.isNullOrEmpty() ->
        SharedNavigation.Photos(
            isDocFrontRequired = profile.idDocFrontMediaId.isNullOrEmpty(),
            isSelfieRequired = profile.selfieMediaId.isNullOrEmpty(),
        )

    else -> Logger.w("Not supported state: WaitingForRegistrationForm, profile: $profile").let { null }
}
