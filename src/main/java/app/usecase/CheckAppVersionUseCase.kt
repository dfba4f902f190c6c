/*
 * Runs an app version check when the data store allows it under a stored TTL, then publishes a
 * forced or optional upgrade event depending on the fetched version. A second allow call with a
 * five-minute TTL decides whether cached settings may be used. The TTL is written back only after
 * a successful fetch, and any error removes the check key and is logged.
 */
package app.usecase

import app.logging.ExceptionLoggers
import app.event.UpgradeAppEvent
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import co.touchlab.kermit.Logger
import datastore.AppDataStore
import app.settings.AppSettingsProvider
import app.eventbus.EventBus

internal class CheckAppVersionUseCase(
  private val appDataStore: AppDataStore,
  private val appSettingsProvider: AppSettingsProvider,
  private val eventBus: EventBus,
) {

  suspend fun execute() {
    // An unset or non-numeric stored value falls back to 21600 seconds, which is six hours.
    val timeToLive =
      appDataStore.get("group.sunfinance.APP_VERSION_CHECK_TTL")?.toLongOrNull()?.seconds
      ?: 21600.seconds
    val canCheck = appDataStore.allow(
      key = "group.sunfinance.APP_VERSION_CHECK",
      ttl = timeToLive,
    )
    Logger.d("App version check: $canCheck", tag = "CheckAppVersionUseCase")
    if (!canCheck) {
      return
    }
    try {
      val allowCache =
        appDataStore.allow(
          key = "group.sunfinance.APP_SETTINGS_SYNC",
          ttl = 5.minutes,
        )
      val appVersion = appSettingsProvider.checkAppVersion(allowCache)
      Logger.d("App version fetched: $appVersion", tag = "CheckAppVersionUseCase")
      // Storing the TTL comes after the fetch, so a failed fetch never saves it.
      appDataStore.set(
        key = "group.sunfinance.APP_VERSION_CHECK_TTL",
        value = timeToLive.inWholeSeconds.toString()
      )
      // minimalOutdated is tested first, so if both flags are set only the forced event is sent.
      when {
        appVersion.minimalOutdated -> {
          Logger.d("App version minimal outdated", tag = "CheckAppVersionUseCase")
          eventBus.publisher.send(event = UpgradeAppEvent())
        }

        appVersion.latestOutdated -> {
          Logger.d("App version latest outdated", tag = "CheckAppVersionUseCase")
          // Unlike the minimal case, this upgrade is optional.
          eventBus.publisher.send(event = UpgradeAppEvent(isForced = false))
        }

        else -> {}
      }
    } catch (error: Throwable) {
      // Removing the key lets the allow call be made afresh for this key on a later run.
      appDataStore.remove(key = "group.sunfinance.APP_VERSION_CHECK")
      ExceptionLoggers.logException(message = "Could not check app version: ${error.message}", throwable = error)
    }
  }

}
