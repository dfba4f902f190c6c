package functions

/**
 * An action a dialog or snackbar runs when the user closes or confirms it.
 */
typealias Callback = () -> Unit
