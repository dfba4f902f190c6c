/*
 * Koin definitions: singles are created on first use and then shared, while a view model is made
 * per owner.
 */
package notifications.di

import app.events.NotificationManager
import app.events.TokenListener
import app.push.PushTokenApi
import feature.notification.viewmodel.NotificationBadgeViewModel
import group.sunfinance.app.db.AppDatabase
import messaging.push.FirebasePushNotifier
import notification.AgentNotificationHandler
import notifications.PushNotifier
import notifications.viewmodel.NotificationsViewModel
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.bind
import org.koin.dsl.module
import settings.NotifierSettings

/**
 * The notifications inbox, its badge and the push path: the push service, the handler that
 * registers new tokens and stores incoming pushes (the notifier finds it as a TokenListener),
 * and what sign-in uses to register the token. Needs AppDatabase and HttpClient from the app's
 * module.
 */
val notificationsModule = module {
    // The DAO is taken from the database once and then shared.
    single { get<AppDatabase>().notificationDao() }
    viewModelOf(::NotificationsViewModel)
    viewModelOf(::NotificationBadgeViewModel)
    single<PushNotifier> { FirebasePushNotifier() }
    // singleOf resolves each constructor parameter with get(), so every one of them must be
    // declared in some module.
    singleOf(::NotificationManager)
    singleOf(::PushTokenApi)
    // The one handler instance answers requests for both its own type and TokenListener.
    singleOf(::AgentNotificationHandler) bind TokenListener::class
    single<NotifierSettings> { NotifierSettings.ChannelSettings(isEnable = true) }
}
