package api.error2

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The plain problem body some errors come in: a type and an HTTP status, without the code of
 * [PoccoError].
 */
@Serializable
data class ProblemDetails(
    val type: String,
    val status: Int,
    val detail: String? = null,
    val violations: List<Field> = emptyList(),
) {
    /** One refused field. */
    @Serializable
    data class Field(
        val code: String,
        val title: String,
        val parameters: JsonObject = JsonObject(emptyMap()),
    )
}
