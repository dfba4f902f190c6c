package app.security

import kotlinx.serialization.json.Json

/**
 * Controls runtime behavior for KSafe-backed storage instances.
 *
 * @property keySize Key size in bits for all managed keys; must be 128 or 256. Default: 256.
 * @property androidAuthValiditySeconds Duration in seconds for which an Android authentication
 *   stays valid; must be positive. Default: 30.
 * @property requireUnlockedDevice When true, encrypted keys require an unlocked device. Default: false.
 * @property json [Json] instance used for serialization. Defaults to the shared [JsonDefaults.json].
 * @property appNamespace Optional namespace isolating this instance's storage. Default: null.
 */
@ConsistentCopyVisibility
public data class KSafeConfig internal constructor(
    val keySize: Int = 256,
    val androidAuthValiditySeconds: Int = 30,
    val requireUnlockedDevice: Boolean = false,
    val json: Json = JsonDefaults.json,
    private val appNamespace: String? = null
) {

    /**
     * Runs on every construction, including copy(), so no instance holds an out-of-range value; a
     * failed check throws IllegalArgumentException.
     */
    init {
        require(keySize == 128 || keySize == 256) {
            "keySize must be 128 or 256 bits. Got: $keySize"
        }
        // Zero is rejected along with negatives; 1 second is the smallest accepted validity.
        require(androidAuthValiditySeconds > 0) {
            "androidAuthValiditySeconds must be positive. Got: $androidAuthValiditySeconds"
        }
    }
}
