/*
 * As an inline value class it is serialised by kotlinx as the bare string, the same text toString
 * gives.
 */
package auth

import kotlinx.serialization.Serializable

/**
 * The backend's id of the signed-in agent. [toString] gives the bare id, which keys the stored
 * refresh token and authenticates its encryption.
 */
@Serializable
@JvmInline
value class UserId(val value: String) {
    override fun toString(): String = value
}
