package app.model

import kotlinx.serialization.Serializable

/** A point of sale the agent sells from. */
@Serializable
data class Store(
    val id: String,
    val name: String,
)
