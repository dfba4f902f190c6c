package app.model

import kotlinx.serialization.Serializable

/** The one-time code the client received, sent to confirm the phone number or sign the agreement. */
@Serializable
data class ConfirmationRequest(
    val code: String,
)
