/*
 * Turns an incoming Intent's extras into a key-value map and hands it to notifier callbacks. It
 * also reports whether notifications are enabled, based on the configured settings. The click
 * marker key is removed before any callback sees the map.
 */
package notification

import android.content.Intent
import androidx.core.os.bundleOf
import notifier.KmpNotifier
import settings.NotifierSettings

internal fun KmpNotifier.handleNotificationIntent(intent: Intent?) {
    if (intent != null) {
        val bundle = intent.extras ?: bundleOf()
        val data = mutableMapOf<String, Any>()
        // Counts as a click when the extras carry either the click marker key or the push
        // timestamp key.
        val isNotificationClick =
            bundle.containsKey("com.mmk.kmpnotifier.notification.ACTION_NOTIFICATION_CLICK") ||
                bundle.containsKey("google.sent_time") ||
                data.containsKey("com.mmk.kmpnotifier.notification.ACTION_NOTIFICATION_CLICK")
        for (key in bundle.keySet()) {
            val value = bundle.get(key)
            // Null extras are skipped, so the map holds only non-null values.
            if (value != null) data[key] = value
        }
        // Push payloads are forwarded without the click marker key.
        if (bundle.containsKey("google.sent_time")) {
            val mapData = data - "com.mmk.kmpnotifier.notification.ACTION_NOTIFICATION_CLICK"
            KmpNotifier.onNewTokenCallback(mapData)
            KmpNotifier.oldTokenCallback(data = mapData)
        }
        if (isNotificationClick) {
            KmpNotifier.onNotificationClickCallback(data - "com.mmk.kmpnotifier.notification.ACTION_NOTIFICATION_CLICK")
        }
    }
}

/**
 * Settings that are not ChannelSettings, including none at all, count as enabled.
 */
public fun KmpNotifier.isNotificationEnabled(): Boolean =
    (KmpNotifier.getSettings() as? NotifierSettings.ChannelSettings)?.isEnable ?: true
