package app.security

/**
 * Defines the security posture for an individual storage operation.
 */
@ExperimentalKSafeApi
public sealed interface StorageProtection {
    /**
     * Persists the value without encryption.
     *
     * Use this only for non-sensitive data where plaintext storage is acceptable.
     */
    @ExperimentalKSafeApi
    public data object Plain : StorageProtection

    /**
     * Persists the value encrypted.
     *
     * @property protection Selects which [Protection] should be used for this write.
     * @property requireUnlockedDevice Whether this write requires an unlocked device.
     */
    @ExperimentalKSafeApi
    public data class Encrypted @ExperimentalKSafeApi constructor(
        public val protection: Protection = Protection.DEFAULT,
        public val requireUnlockedDevice: Boolean = false,
    ) : StorageProtection
}
