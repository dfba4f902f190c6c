/*
 * The values the PIN confirm screen reports: a saved-state result for the screen beneath it, and
 * an outcome the route turns into navigation.
 */
package app.pinconfirm

/**
 * What the confirm screen leaves for the setup screen below it; kept by name in the saved state.
 */
enum class PinConfirmResult {
    /** The agent went back to pick another PIN. */
    Back,
}

/** How confirmation ends, as the route acts on it. */
sealed interface PinConfirmOutcome {
    /** The PIN is stored and the session saved: offer to enrol biometrics. */
    data object Success : PinConfirmOutcome

    /** Nothing more to ask: biometrics were answered or cannot be offered. */
    data object Cancel : PinConfirmOutcome

    /**
     * Carries the cause, which the route passes to onError.
     */
    data class Failure(val error: Throwable) : PinConfirmOutcome
}
