package app.security

import app.keycache.KeyCache

/**
 * Facade for key-value storage operations, backed by a [KeyCache].
 *
 * @param core The underlying [KeyCache] backend to delegate operations to.
 * @param deviceKeyStorages The device-local storage implementations used by this instance.
 * @param protectionInfoProvider Supplies the protection status for this instance.
 * @param onClearAllCleanup Optional suspend hook for cleanup when all data is cleared.
 *   Defaults to a no-op.
 */
class StorageManager internal constructor(
    internal val core: KeyCache,
    private val deviceKeyStorages: Set<DeviceKeyStorage>,
    private val protectionInfoProvider: () -> KSafeProtectionInfo,
    private val onClearAllCleanup: suspend () -> Unit = {},
) {
    // Kept equal to the default kSafeVersion in KSafeProtectionInfo; the two literals are
    // separate, so changing only one makes reported versions disagree.
    public companion object {
        private const val VERSION: String = "2.1.1"
    }
}
