/*
 * Fans push-service callbacks out to every TokenListener bound in Koin, and builds the system
 * notification for pushes the app shows itself. onNewTokenCallback and onNotificationClickCallback
 * both deliver through onData, so the call alone does not tell a listener whether a payload was
 * received or tapped. notify asks for permission first and does all its work inside that callback.
 * It collects channel ids from the listeners and creates the channels. Then it builds a launch
 * intent that carries the payload and the click marker, and posts the notification under a random
 * id.
 */
package notifier

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import app.events.TokenListener
import app.permission.ContextPermissionChecker
import notification.getNotificationManager
import org.koin.core.component.KoinComponent
import settings.NotifierSettings
import kotlin.random.Random

/**
 * Hands what the push service delivers to the app's [TokenListener]s (every one bound in Koin)
 * and shows incoming pushes as system notifications.
 */
object KmpNotifier : KoinComponent {

    /** Extra that marks an intent as coming from a tap on one of our notifications. */
    internal const val ACTION_NOTIFICATION_CLICK = "com.mmk.kmpnotifier.notification.ACTION_NOTIFICATION_CLICK"

    /** Payload key of the app link a tap on the notification opens. */
    const val KEY_LINK = "link"

    /**
     * A getter, not a stored list: Koin is queried on every access, so each callback reaches the
     * listeners bound at that moment.
     */
    private val listeners: List<TokenListener> get() = getKoin().getAll()

    /**
     * Falls back to default ChannelSettings when no NotifierSettings is bound in Koin.
     */
    fun getSettings(): NotifierSettings = getKoin().getOrNull() ?: NotifierSettings.ChannelSettings()

    fun onNewToken(token: String) = listeners.forEach { it.onNewToken(token) }

    /** The payload of a push. */
    fun onNewTokenCallback(data: Map<String, Any?>) = listeners.forEach { it.onData(data) }

    /** A push with its texts; the texts are null when the system showed it and only its payload came to the app. */
    fun oldTokenCallback(title: String? = null, body: String? = null, data: Map<String, Any?>) =
        listeners.forEach { it.onEvent(title, body, data) }

    /** The payload of a tapped notification. */
    fun onNotificationClickCallback(data: Map<String, Any?>) = listeners.forEach { it.onData(data) }

    /**
     * Posts the push as a system notification on the listeners' first channel, when notifications
     * are allowed. A tap opens the app's launcher activity at the payload's link, with the payload
     * as extras.
     */
    fun notify(context: Context, title: String?, body: String?, data: Map<String, String>) {
        ContextPermissionChecker(context).checkPermission { granted ->
            val manager = context.getNotificationManager()
            if (granted && manager != null) {
                // The listeners' items become channel ids through toString, with duplicates
                // dropped and order kept. With no items at all, a single "DEFAULT" channel is
                // used. The notification always goes on the first id.
                val channels = listeners.flatMap { it.getItems() }.map { it.toString() }.distinct()
                    .ifEmpty { listOf("DEFAULT") }
                // Channels exist from Android 8; creating an existing one again changes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Each channel's id also serves as its user-visible name.
                    channels.forEach { manager.createNotificationChannel(NotificationChannel(it, it, android.app.NotificationManager.IMPORTANCE_DEFAULT)) }
                }
                // Without a launcher activity the intent starts empty, and only the package, the
                // extras and the optional link below are set on it.
                val intent = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent())
                    .setPackage(context.packageName)
                    .putExtra(ACTION_NOTIFICATION_CLICK, ACTION_NOTIFICATION_CLICK)
                data.forEach { (key, value) -> intent.putExtra(key, value) }
                // A link turns the intent into ACTION_VIEW on that URI, while the package set
                // above keeps it resolving inside this app.
                data[KEY_LINK]?.let { intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(it)) }
                // One random draw serves as both the notification id and the PendingIntent request
                // code, so each push gets its own PendingIntent and FLAG_UPDATE_CURRENT does not
                // overwrite an earlier push's extras. Two equal draws would replace the earlier
                // notification.
                val id = Random.nextInt()
                val notification = NotificationCompat.Builder(context, channels.first())
                    .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
                    .build()
                manager.notify(id, notification)
            }
        }
    }
}
