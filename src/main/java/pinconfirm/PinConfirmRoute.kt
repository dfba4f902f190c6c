/*
 * Serializable route holding the pin, used as the type-safe navigation destination.
 */
package pinconfirm

import kotlinx.serialization.Serializable

@Serializable
internal data class PinConfirmRoute(
    val pin: String,
)
