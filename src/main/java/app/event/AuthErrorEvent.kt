package app.event

import core.AppEvent

/**
 * A request was refused as unauthenticated even after the bearer auth's own retry.
 */
data object AuthErrorEvent : AppEvent
