package app.model

import kotlinx.serialization.Serializable

/**
 * A point of sale the agent sells from, as GET pos/stores lists it; its id scopes the brand and
 * product queries.
 */
@Serializable
data class Store(
    val id: String,
    val name: String,
)
