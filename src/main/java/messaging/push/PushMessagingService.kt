/*
 * Receives Firebase messaging callbacks and forwards them to the shared notifier. A new token is
 * passed straight on, and each push is turned into a title, a body and a data map.
 */
package messaging.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import notification.isNotificationEnabled
import notifier.KmpNotifier

/**
 * Where Firebase delivers a new token and the pushes that arrive while the app runs (the
 * manifest names it for the MESSAGING_EVENT action).
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        KmpNotifier.onNewToken(token)
    }

    /**
     * A push with a notification part is shown, if the settings allow, and handed on with its
     * texts; a data-only push takes its texts from the payload's title and body.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        val data = message.data
        // The notification part's texts win over the data keys of the same name; e.g. a data-only
        // push {"title": "Hi"} gives title "Hi" and a null body.
        val title = message.notification?.title ?: data["title"]
        val body = message.notification?.body ?: data["body"]
        if (title != null || body != null) {
            if (KmpNotifier.isNotificationEnabled()) KmpNotifier.notify(this, title, body, data)
        }
        if (data.isNotEmpty()) KmpNotifier.onNewTokenCallback(data)
        // This runs for every push, with or without text or data.
        KmpNotifier.oldTokenCallback(title, body, data)
    }
}
