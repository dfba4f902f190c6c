/*
 * Turns failures from a network call into exceptions that carry a user-facing Alert, and
 * broadcasts app-wide events for some of them. execute runs the caller's block and, on failure,
 * picks a branch by exception type. Client errors go to parseHttpFailure, which looks at the shape
 * of the JSON body to choose a decoder; the decoded body then goes to parseProblemBody or
 * parseErrorBody. Field-level violations become Alert.Detail entries whose parameters toPlainMap
 * flattens into plain Kotlin values, and all titles and messages come from the injected
 * AppStrings.
 */
package api.error

import io.ktor.client.plugins.ServerResponseException
import api.error.PoccoError as ApiError
import api.error.PoccoError.ErrorCode
import app.alert.Alert
import app.errors.AppException
import app.event.AuthErrorEvent
import app.event.InternalErrorEvent
import app.event.UpgradeAppEvent
import app.http.AppStrings
import app.http.AppTheme
import app.eventbus.EventBus
import app.viewmodel.AppEvents
import co.touchlab.kermit.Logger
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.SerializationException
import java.io.IOException

/**
 * json decodes error bodies into typed objects, and eventBus is used only for its coroutine
 * context, on which events are launched.
 */
class ErrorResponseParser(
    private val json: Json,
    private val eventBus: EventBus,
    private val strings: AppStrings = AppTheme
) {
    // Converts a JSON object into a map of plain Kotlin values.
    private fun toPlainMap(json: JsonObject): Map<String, Any?> =
        json.mapValues { (_, element) ->
            when (element) {
                is JsonPrimitive -> when {
                    // Order matters here: string primitives are checked first, so a quoted "true"
                    // or "42" stays a String. Booleans come before numbers, and Int comes before
                    // Long, so 42 becomes an Int, 3000000000 a Long and 1.5 a Double.
                    element.isString -> element.content
                    element.booleanOrNull != null -> element.boolean
                    element.intOrNull != null -> element.int
                    element.longOrNull != null -> element.long
                    // Anything else, such as JsonNull, falls to its raw content, so null becomes
                    // the string "null". Array items are not typed this way: their primitives stay
                    // strings and nested arrays become null.
                    element.doubleOrNull != null -> element.double
                    else -> element.content
                }
                is JsonObject -> toPlainMap(element)
                is JsonArray -> element.map { item ->
                    when (item) {
                        is JsonObject -> toPlainMap(item)
                        is JsonPrimitive -> item.content
                        else -> null
                    }
                }
            }
        }

    /**
     * Only consulted after isProblemDetails has failed, so it catches bodies with type and status
     * but no title or code-like type.
     */
    private fun isStatusError(json: JsonObject) =
        json.containsKey("type") && json.containsKey("status")

    /**
     * A body needs type and title, plus either a code key or a type string containing '#' or '/',
     * as a URI-style type like "errors/not-found" would.
     */
    private fun isProblemDetails(json: JsonObject) =
        json.containsKey("type") && json.containsKey("title") &&
            (json.containsKey("code") || (json["type"] as? JsonPrimitive)?.contentOrNull
                ?.let { it.contains('#') || it.contains('/') } == true)

    /**
     * Builds an Alert from a failed client request: a 401 gives an authentication alert,
     * otherwise the JSON error body is parsed.
     */
    private suspend fun parseHttpFailure(exception: ClientRequestException): Alert {
        // A 401 returns before the body is read, so an unreadable auth error body cannot cause a
        // parse failure.
        if (exception.response.status.value == 401)
            return Alert(
                strings.authErrorTitle(),
                "AUTHENTICATION",
                message = strings.authErrorMessage()
            )

        return try {
            // A body that is not a JSON object, or that cannot be read, throws here and lands in
            // one of the catch blocks below.
            val errorBody = exception.response.body<JsonObject>()

            // A body can satisfy both shape checks, so the problem-details check must stay first
            // to keep its decoder preferred.
            when {
                isProblemDetails(errorBody) -> {
                    // A body of this shape is decoded with the ApiError serializer and mapped by
                    // parseProblemBody.
                    val problem = json.decodeFromJsonElement(ApiError.serializer(), errorBody)
                    parseProblemBody(problem)
                }

                isStatusError(errorBody) -> {
                    // A body of this shape is decoded with the ProblemDetails serializer and
                    // mapped by parseErrorBody.
                    val error = json.decodeFromJsonElement(ProblemDetails.serializer(), errorBody)
                    parseErrorBody(error)
                }

                else -> {
                    // A body matching neither shape still gives an INTERNAL alert that keeps the
                    // HTTP status.
                    val message = strings.genericErrorTitle()
                    Alert(
                        message,
                        "INTERNAL",
                        exception.response.status.value,
                        "Unknown format of the error.",
                        message = strings.genericErrorMessage()
                    )
                }
            }
        } catch (e: SerializationException) {
            // Reached when a body passed a shape check but failed decoding, for example when a
            // required field is missing.
            val message = strings.genericErrorTitle()
            Alert(
                message,
                "INTERNAL",
                exception.response.status.value,
                "Failed to parse the error.",
                message = strings.genericErrorMessage()
            )
        } catch (e: Exception) {
            // Catches any other failure, such as an error while reading the body, with the same
            // INTERNAL alert.
            val message = strings.genericErrorTitle()
            Alert(
                message,
                "INTERNAL",
                exception.response.status.value,
                "Failed to parse the error.",
                message = strings.genericErrorMessage()
            )
        }
    }

    // Builds an Alert from a ProblemDetails body
    private suspend fun parseErrorBody(body: ProblemDetails): Alert {
        // Only 400 and 409 get specific titles. Any other status, including a 404 decoded here,
        // gets the server error title.
        val title = when (body.status) {
            400 -> strings.badRequestTitle()
            409 -> strings.operationFailedTitle()
            else -> strings.serverErrorTitle()
        }
        // The body's type string becomes the alert's type unchanged.
        return Alert(
            title,
            body.type,
            body.status,
            body.detail,
            body.violations.map(::toErrorDetail),
            strings.genericErrorMessage()
        )
    }

    // Builds an Alert from an ApiError body
    private suspend fun parseProblemBody(problem: ApiError): Alert {
        val errorCode = problem.findErrorCode()
        // This when is used as an expression, so it must cover every ErrorCode constant plus null;
        // adding an enum constant fails compilation until a branch is added here.
        val title = when (errorCode) {
            null -> strings.genericErrorTitle()
            ErrorCode.BAD_REQUEST -> strings.badRequestTitle()
            ErrorCode.VALIDATION_ERROR -> strings.badRequestTitle()
            ErrorCode.OFFER_NOT_READY -> strings.offerNotReadyTitle()
            ErrorCode.NOT_FOUND -> strings.notFoundTitle()
            ErrorCode.ILLEGAL_STATE -> strings.operationFailedTitle()
            ErrorCode.APPLICATION_NOT_FOUND_BY_CRITERIA -> strings.applicationNotFoundTitle()
            ErrorCode.APPLICATION_NOT_FOUND_ID -> strings.notFoundTitle()
            ErrorCode.AGREEMENT_NOT_FOUND -> strings.agreementNotFoundTitle()
            ErrorCode.CANCEL_APPLICATION_FORBIDDEN -> strings.cancelForbiddenTitle()
            ErrorCode.FAILED_TO_COMPLETE_ENROLLMENT -> strings.enrollmentFailedTitle()
            ErrorCode.FAILED_TO_COMPLETE_ENROLLMENT_CANCELED -> strings.enrollmentCanceledTitle()
            ErrorCode.FAILED_TO_COMPLETE_ENROLLMENT_IN_PROGRESS -> strings.enrollmentInProgressTitle()
            ErrorCode.FAILED_TO_COMPLETE_ENROLLMENT_PROVIDER -> strings.enrollmentProviderFailedTitle()
            ErrorCode.APP_WITH_PHONE_OR_ID_ALREADY_EXISTS -> strings.applicationExistsTitle()
            ErrorCode.IMEI_ALREADY_EXISTS -> strings.imeiExistsTitle()
            ErrorCode.FAILED_CANCEL_APPLICATION -> strings.cancelFailedTitle()
            ErrorCode.DATA_CANNOT_BE_CHANGED -> strings.dataLockedTitle()
            ErrorCode.INVALID_VERIFICATION_CODE -> strings.invalidCodeTitle()
            ErrorCode.FAILED_TO_ADD_DEVICE -> strings.addDeviceFailedTitle()
            ErrorCode.DEPRECATED_API -> strings.deprecatedApiTitle()
            ErrorCode.FAILED_CONFIRM_APP_INSTALL -> strings.confirmInstallFailedTitle()
            ErrorCode.INTERNAL -> strings.internalErrorTitle()
        }
        // A recognised code is stored by its enum name, else the raw errorCode string; execute
        // relies on the enum name to spot DEPRECATED_API.
        val code = errorCode?.name ?: problem.errorCode
        val status = problem.status
        val detail = problem.detail
        // Only IMEI_ALREADY_EXISTS gets its own message; INTERNAL and unresolved codes share the
        // generic one.
        val message = when (errorCode) {
            null, ErrorCode.INTERNAL -> strings.genericErrorMessage()
            ErrorCode.IMEI_ALREADY_EXISTS -> strings.imeiExistsMessage()
            else -> strings.errorCodeMessage()
        }

        return Alert(
            title,
            code,
            status,
            detail,
            problem.violations.map(::toProblemDetail),
            message
        )
    }

    /**
     * Turns each field violation into an alert detail, with its parameters flattened by
     * toPlainMap.
     */
    private fun toErrorDetail(field: ProblemDetails.Field) =
        Alert.Detail(field.code, field.title, toPlainMap(field.parameters))

    private fun toProblemDetail(violation: ApiError.Violation) =
        Alert.Detail(violation.code, violation.title, toPlainMap(violation.parameters))

    /**
     * Runs [block]. A failure is logged, the related app event is sent, and the failure is
     * rethrown, wrapped with an Alert where one can be built.
     */
    suspend fun <T> execute(reportAuth: Boolean = true, block: suspend () -> T): T =
        runCatching { block() }.getOrElse { error ->
            Logger.w(error) { "Request failed: ${error.message}" }
            // Each branch launches its event in a new scope on the event bus context without
            // waiting, so the throw that follows happens at once. Anything unmatched, including
            // coroutine cancellation caught by runCatching, is rethrown unchanged.
            when (error) {
                is AppException.Internal -> {
                    CoroutineScope(eventBus.context).launch {
                        AppEvents.send(InternalErrorEvent)
                    }
                    throw error
                }

                is ClientRequestException -> {
                    // With reportAuth false the auth event is skipped, but the 401 still becomes
                    // an authentication alert below.
                    if (reportAuth && error.response.status.value == 401) {
                        CoroutineScope(eventBus.context).launch {
                            AppEvents.send(AuthErrorEvent)
                        }
                    }
                    val alert = parseHttpFailure(error)
                    // Compares against the enum's string form; it matches only when
                    // parseProblemBody resolved the code to DEPRECATED_API and stored its name.
                    if (alert.type == ErrorCode.DEPRECATED_API.toString()) {
                        CoroutineScope(eventBus.context).launch {
                            AppEvents.send(UpgradeAppEvent())
                        }
                    }
                    // The original exception is kept as the cause.
                    throw AppException.WithAlert(alert, error)
                }

                is ServerResponseException -> {
                    // A server response exception gets a fixed alert; its body is never read.
                    val alert = Alert(
                        strings.serverErrorTitle(),
                        "INTERNAL",
                        message = strings.genericErrorMessage()
                    )
                    throw AppException.WithAlert(alert, error)
                }

                is IOException -> {
                    // I/O failures, such as lost connectivity, map to a NETWORK_ERROR alert with
                    // the network message.
                    val alert = Alert(
                        strings.operationFailedTitle(),
                        "NETWORK_ERROR",
                        message = strings.networkErrorMessage()
                    )
                    throw AppException.WithAlert(alert, error)
                }

                else -> throw error
            }
        }
}
