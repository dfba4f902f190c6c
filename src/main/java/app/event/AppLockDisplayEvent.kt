package app.event

import core.AppEvent

/**
 * The app must be unlocked with the PIN before the agent goes on.
 */
data object AppLockDisplayEvent : AppEvent
