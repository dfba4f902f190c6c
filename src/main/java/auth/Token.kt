package auth

import kotlin.time.Instant
import kotlinx.serialization.Serializable

/**
 * A token the backend issues with the instant it stops being accepted, as it comes on the wire:
 * `{"value": "...", "expiration": "2025-01-31T10:15:30Z"}`.
 */
@Serializable
data class Token(
    val value: String,
    val expiration: Instant,
)
