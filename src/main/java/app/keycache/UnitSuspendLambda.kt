package app.keycache

/**
 * Returns a suspend function that does nothing.
 */
internal fun unitSuspendLambda(): suspend () -> Unit = {}
