package app.events

import notifications.PushNotifier

/**
 * What sign-in asks of the push service: the token to register for the signed-in agent.
 */
class NotificationManager(private val pushNotifier: PushNotifier) {

    /** Null when the push service cannot give a token now; sign-in then registers none. */
    suspend fun getPushToken(): String? = pushNotifier.fetchToken()
}
