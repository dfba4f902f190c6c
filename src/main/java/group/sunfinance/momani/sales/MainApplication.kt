/*
 * Sets up process-wide services before any activity starts: the shared context holder, Firebase
 * crash and analytics collection switched by the app config, and the Koin container that
 * MainActivity injects from. The two AppStartMetrics calls at the very start and end bracket the
 * measured start-up time.
 */
package group.sunfinance.momani.sales

import android.app.Application
import app.toast.ContextHolder
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics
import config.AppConfig
import di.appModules
import io.sentry.android.core.performance.AppStartMetrics
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.logger.PrintLogger

open class MainApplication : Application() {
    override fun onCreate() {
        // This call comes before super.onCreate so the start-up measurement begins as early as
        // possible.
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()
        ContextHolder.setContext(applicationContext)

        // Enable Firebase collection according to the app config
        com.google.firebase.Firebase.crashlytics.setCrashlyticsCollectionEnabled(
            AppConfig.settings
                .crashlyticsEnabled,
        )
        com.google.firebase.Firebase.analytics
            .setAnalyticsCollectionEnabled(
                AppConfig.settings
                    .analyticsEnabled,
            )

        startKoin {
            androidContext(this@MainApplication)
            // Release builds log only warnings and above, and every other build logs at debug
            // level.
            logger(
                PrintLogger(
                    level =
                        if (AppConfig.isRelease) {
                            Level.WARNING
                        } else {
                            Level.DEBUG
                        },
                ),
            )
            modules(appModules())
        }

        AppStartMetrics.onApplicationPostCreate(this)
    }
}
