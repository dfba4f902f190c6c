package app.event.session

import core.AppEvent

/**
 * The session has ended; the app returns to the sign-in screen with nothing left on the back
 * stack.
 */
data object LogoutEvent : AppEvent
