/*
 * Holds the upgrade URL as an observable StateFlow whose first value is read from the settings
 * once, when the object first loads.
 */
package app.config

import config.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Values the app learns while it runs. The upgrade URL starts from the settings file and is
 * replaced by the store link of the settings document once that is read.
 */
object Config {
    val appUpgradeUrl: MutableStateFlow<String> = MutableStateFlow(AppConfig.setting("app.upgradeUrl").orEmpty())
}
