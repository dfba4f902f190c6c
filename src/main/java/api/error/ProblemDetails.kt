/*
 * Decodes an error response body with kotlinx.serialization; detail, violations and parameters may
 * be absent from the JSON, and then take their null or empty defaults instead of failing the
 * decode.
 */
package api.error

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The plain problem shape of an error body: a type and status, no title or code; each rejected
 * field is a [Field].
 */
@Serializable
data class ProblemDetails(
    val type: String,
    val status: Int,
    val detail: String? = null,
    val violations: List<Field> = emptyList(),
) {
    @Serializable
    data class Field(
        val code: String,
        val title: String,
        val parameters: JsonObject = JsonObject(emptyMap()),
    )
}
