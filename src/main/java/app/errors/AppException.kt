/*
 * Defines the app's exception hierarchy: a base that carries an optional alert whose message
 * becomes the exception message, and subclasses for internal failures, backend error bodies,
 * unreachable networks, a locked app, an invalid session and stopped polling. Internal and its
 * subclasses never carry an alert, so code that looks for an alert finds none on them. ApiError
 * takes its message from the error's detail, falling back to its title.
 */
package app.errors

import api.error.PoccoError
import app.alert.Alert
import app.camera.ui.Feedback

/**
 * A failure the app's own layers raise. Use cases turn each kind into the feedback a screen
 * shows: an [alert] becomes a snackbar, a [FeedbackException] its own feedback, a
 * [NetworkException] the network-failure dialog.
 */
open class AppException(
    open val alert: Alert? = null,
    message: String? = alert?.message,
    cause: Throwable? = null,
) : Exception(message, cause) {

    /** A failed request, with the alert built from its response. */
    class WithAlert(override val alert: Alert, cause: Throwable? = null) :
        AppException(alert, alert.message, cause)

    /** A failure inside the app rather than on the server. */
    open class Internal(message: String, cause: Throwable? = null) : AppException(null, message, cause)

    /** An application step ran before an application was created and its id stored. */
    data object MissingApplicationId : Internal("No application id is stored")

    /** A failure that carries the exact feedback the screen should show for it. */
    class FeedbackException(val feedback: Feedback) : Internal("Failure shown as $feedback")

    /** The server could not be reached: unknown host, refused or timed-out connection, TLS. */
    class NetworkException(cause: Throwable? = null) : AppException(null, "Network is unreachable", cause) {
        companion object {
            /**
             * A shared instance for when no cause is known; its stack trace is the one captured
             * when the companion first loads, not where it is thrown.
             */
            val DEFAULT = NetworkException()
        }
    }

    /** The backend's error body of a failed call. */
    class ApiError(val error: PoccoError, cause: Throwable? = null) :
        AppException(null, error.detail ?: error.title, cause)

    /** The session can only continue after the user unlocks the app again. */
    class AppLocked(cause: Throwable) : AppException(null, "The app is locked", cause)

    /** The session cannot be refreshed; the user has to sign in again. */
    class SessionInvalid(cause: Throwable) : AppException(null, "The session is no longer valid", cause)

    /** Thrown by a polled call to end the polling without reporting a failure. */
    class Stopped : AppException(null, "Polling stopped")
}
