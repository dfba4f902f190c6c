package app.event.session

import core.AppEvent

/**
 * The agent is signed in with the app lock set up; the app leaves the sign-in screens for Main.
 */
data object LoggedInEvent : AppEvent
