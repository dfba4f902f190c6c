package app.event

import core.AppEvent

/**
 * A call failed inside the app rather than on the server.
 */
data object InternalErrorEvent : AppEvent
