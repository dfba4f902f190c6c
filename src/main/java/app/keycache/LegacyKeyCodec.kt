/*
 * Rebuilds old-layout key names by concatenation: prefix "p_" and key "token" give "p_token".
 */
package app.keycache

/**
 * Key names of the older layout, where a value's key was named by its user key under a fixed
 * [prefix].
 */
internal class LegacyKeyCodec(private val prefix: String) {
    fun legacyEncryptedRawKey(key: String): String = prefix + key
}
