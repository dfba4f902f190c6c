/*
 * Loads the settings document, decodes its version fields, records any store link in Config, and
 * compares the app's version with the minimal and latest versions part by part. All of this runs
 * in checkAppVersion; the private helpers turn version strings into lists of numbers and compare
 * those lists.
 */
package app.settings

import app.config.Config
import config.AppConfig
import domain.AppSettings
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Compares the app's own version with the versions the settings document asks for.
 */
internal class AppSettingsProvider(private val appSettings: AppSettings) {

    /** The parts of the settings document the version check reads. */
    @Serializable
    private class VersionSettings(
        val minimalVersion: String,
        val latestVersion: String,
        val storeUrl: String = "",
    )

    /** [minimalOutdated]: the app must be upgraded; [latestOutdated]: a newer version is out. */
    data class VersionCheck(val minimalOutdated: Boolean, val latestOutdated: Boolean)

    /**
     * Unknown keys are skipped, so the document may carry other settings beside the version
     * fields.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * [forceLoad] reads the document from the backend rather than from its cache. The store link
     * it names becomes the upgrade URL.
     */
    suspend fun checkAppVersion(forceLoad: Boolean): VersionCheck {
        // If minimalVersion or latestVersion is missing, or the text is not valid JSON, decoding
        // throws out of this call.
        val settings = json.decodeFromString(VersionSettings.serializer(), appSettings.loadSettings(forceLoad))
        // A blank or missing storeUrl leaves the current upgrade URL as it was.
        if (settings.storeUrl.isNotBlank()) Config.appUpgradeUrl.value = settings.storeUrl
        val current = versionParts(AppConfig.appVersion())
        return VersionCheck(
            minimalOutdated = compareVersions(current, versionParts(settings.minimalVersion)) < 0,
            latestOutdated = compareVersions(current, versionParts(settings.latestVersion)) < 0,
        )
    }

    // "1.10.2-rc1" gives [1, 10, 2]: the dotted numbers before any pre-release or build suffix,
    // each compared as a number.
    private fun versionParts(version: String): List<Long> =
        Regex("\\d+").findAll(version.substringBefore('-').substringBefore('+')).map { it.value.toLong() }.toList()

    // A missing part counts as 0, so "1.2" equals "1.2.0".
    private fun compareVersions(a: List<Long>, b: List<Long>): Int {
        for (i in 0 until maxOf(a.size, b.size)) {
            // Example: [1, 9] against [1, 10] is equal at index 0 and gives -1 at index 1, so the
            // app counts as older.
            val diff = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }
}
