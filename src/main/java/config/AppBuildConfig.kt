package config

/**
 * Build facts the screens branch on.
 */
object AppBuildConfig {
    /** Release builds run against production services. */
    val isProduction: Boolean get() = AppConfig.isRelease
}
