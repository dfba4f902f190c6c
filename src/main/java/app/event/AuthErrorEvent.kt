package app.event

import core.AppEvent

/**
 * A request was refused with 401: the session can't be used any more.
 */
data object AuthErrorEvent : AppEvent
