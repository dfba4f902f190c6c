/*
 * Holds the details a client gives during onboarding; every field has a default, so an empty
 * instance can be filled in step by step.
 */
package app.onboarding

import kotlinx.datetime.Clock
import okio.Path

data class ClientData(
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
)
