/*
 * The one-off outcomes of the PIN entry screen. Each is a singleton except Error, which carries
 * the text to show.
 */
package app.lock.pinenter

/**
 * One-off answers of PIN entry that the route turns into the prompt or into leaving the screen.
 */
sealed interface PinEnterEvent {
    /** Open the biometric prompt. */
    data object ShowBiometricPrompt : PinEnterEvent

    /** The agent was logged out (Cancel, or no PIN stored): leave for sign-in. */
    data object Cancel : PinEnterEvent

    /** The agent is signed in again: return to where they were. */
    data object Close : PinEnterEvent

    /**
     * The message is already text, not a resource, so it is shown as given.
     */
    data class Error(val message: String) : PinEnterEvent
}
