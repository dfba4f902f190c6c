/*
 * Serializable registration payload built from onboarding ClientData, where blank text fields
 * become null and the birth date is normalized to YYYY-MM-DD or null.
 */
package app.model

import app.onboarding.ClientData
import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable

@Serializable
data class RegistrationRequest(
    var fillUpDuration: Int? = 0,
    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?,
    val nationalId: String?,
    val email: String? = null,
    val birthDate: String?,
    val idDocFrontMediaId: String?,
    val selfieMediaId: String?,
    val consent: Boolean?
) {
    /**
     * Reads clientData.fillUpDuration as a start time in epoch milliseconds, so a start of 1000
     * with now at 46000 yields 45000, and the Long difference is narrowed with toInt. Media ids
     * and consent are copied as given, unlike the text fields.
     */
    constructor(
        clientData: ClientData
    ) : this(
        // Elapsed time since the client data was started, in milliseconds
        fillUpDuration = (Clock.System.now().toEpochMilliseconds() - clientData.fillUpDuration).toInt(),
        firstName = clientData.firstName.ifBlank { null },
        lastName = clientData.lastName.ifBlank { null },
        birthDate = DateUtils.normalizeDate(clientData.birthDate)?.ifBlank { null },
        nationalId = clientData.nationalId.ifBlank { null },
        email = clientData.email.ifBlank { null },
        phoneNumber = clientData.phoneNumber.ifBlank { null },
        idDocFrontMediaId = clientData.idDocFrontMediaId,
        consent = clientData.consent,
        selfieMediaId = clientData.selfieMediaId
    )
}
