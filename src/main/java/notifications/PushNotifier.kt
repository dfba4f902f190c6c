package notifications

/**
 * The push service as the app sees it: the token it addresses this install by, and the topics it
 * broadcasts to.
 */
interface PushNotifier {

    /** The current token, or null when the push service cannot give one. */
    suspend fun fetchToken(): String?

    suspend fun subscribeToTopic(topic: String)
}
