package app.model

import kotlinx.serialization.Serializable

/** The client's new phone number; the backend sends the next code to it. */
@Serializable
data class UpdatePhoneNumberRequest(
    val phoneNumber: String,
)
