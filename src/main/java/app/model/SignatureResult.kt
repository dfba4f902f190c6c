/*
 * Serializable result holding a code, a message and whether signing happened.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class SignatureResult(
    val code: String,
    val message: String,
    val signed: Boolean
)
