/*
 * Reads the build type and version from the app's settings on every access.
 */
package app.config

import config.AppConfig

enum class BuildType { DEBUG, RELEASE }

/**
 * The version and build type shown on the sign-in screen.
 */
object AppInfo {
    /**
     * A missing or unknown setting throws inside valueOf.
     */
    val buildType: BuildType get() = BuildType.valueOf(AppConfig.setting("app.buildType").orEmpty().uppercase())

    val versionName: String get() = AppConfig.appVersion()
}
