/*
 * Implements PushNotifier with Firebase Cloud Messaging and writes its creation and any token
 * failure to the shared log sink.
 */
package messaging.push

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.asDeferred
import app.logging.SinkHolder
import notifications.PushNotifier
import java.util.concurrent.CancellationException

class FirebasePushNotifier() : PushNotifier {

    init {
        SinkHolder.getSink().write("FirebasePushNotifier is initialized")
    }

    override suspend fun fetchToken(): String? {
        return try {
            FirebaseMessaging.getInstance().token.asDeferred().await()
        } catch (e: Exception) {
            // Rethrowing cancellation keeps coroutine cancellation working instead of turning it
            // into a null token.
            if (e is CancellationException) throw e
            SinkHolder.getSink().write("Error while getting token: $e")
            null
        }
    }

    override suspend fun subscribeToTopic(topic: String) {
        // The returned task is not awaited, so this returns before the subscription finishes.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
    }
}
