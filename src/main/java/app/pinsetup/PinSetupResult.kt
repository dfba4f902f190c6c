/*
 * Result of PIN setup: either the entered PIN, to be confirmed next, or the throwable that ended
 * setup.
 */
package app.pinsetup

/**
 * Where PIN setup leads: on to confirmation with the PIN, or out with the failure that ended it.
 */
sealed interface PinSetupResult

/** A valid four-digit PIN was entered. */
data class PinEnterResult(val pin: String) : PinSetupResult

data class PinEnterError(val error: Throwable) : PinSetupResult
