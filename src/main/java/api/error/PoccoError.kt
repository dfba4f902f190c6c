/*
 * Holds a problem-style error body read with kotlinx.serialization, with an optional list of field
 * violations. errorCode prefers the explicit code over one cut from type, and findErrorCode maps
 * that string onto the enum.
 */
package api.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Suppress("unused")
@Serializable
@SerialName("com.example.core.data.api.error.PoccoError")
data class PoccoError(
    val type: String,
    val title: String,
    val code: String? = null,
    val status: Int,
    val detail: String? = null,
    val instance: String? = null,
    val violations: List<Violation> = emptyList()
) {
    // Fallback code taken from the type: the part after '#', then after '/'
    private val typeKey get() = type.substringAfter('#').substringAfter('/')
    /**
     * Example: code null and type "errors/not_found" give "not_found"; when a delimiter is absent,
     * substringAfter keeps the whole string.
     */
    val errorCode
        get() = code ?: typeKey

    /**
     * Matches names ignoring case, so "not_found" finds NOT_FOUND; returns null when no entry
     * matches.
     */
    fun findErrorCode(): ErrorCode? = ErrorCode.entries.find { errorCode.equals(it.name, true) }

    /**
     * Lookup compares constant names as text, so renaming a constant stops it matching.
     */
    enum class ErrorCode {
        BAD_REQUEST,
        NOT_FOUND,
        VALIDATION_ERROR,
        ILLEGAL_STATE,
        INTERNAL,
        OFFER_NOT_READY,
        APPLICATION_NOT_FOUND_BY_CRITERIA,
        APPLICATION_NOT_FOUND_ID,
        AGREEMENT_NOT_FOUND,
        CANCEL_APPLICATION_FORBIDDEN,
        FAILED_TO_COMPLETE_ENROLLMENT,
        FAILED_TO_COMPLETE_ENROLLMENT_CANCELED,
        FAILED_TO_COMPLETE_ENROLLMENT_IN_PROGRESS,
        FAILED_TO_COMPLETE_ENROLLMENT_PROVIDER,
        APP_WITH_PHONE_OR_ID_ALREADY_EXISTS,
        IMEI_ALREADY_EXISTS,
        FAILED_CANCEL_APPLICATION,
        DATA_CANNOT_BE_CHANGED,
        INVALID_VERIFICATION_CODE,
        FAILED_TO_ADD_DEVICE,
        DEPRECATED_API,
        FAILED_CONFIRM_APP_INSTALL
    }

    /**
     * parameters stays a raw JsonObject, so its keys are not checked here.
     */
    @Serializable
    @SerialName("com.example.core.data.api.error.PoccoError.Violation")
    data class Violation(
        val title: String,
        val code: String,
        val parameters: JsonObject,
        val propertyPath: String
    )
}
