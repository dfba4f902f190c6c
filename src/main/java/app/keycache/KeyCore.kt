/*
 * A contract for encryption with keys kept under string identifiers. Implementations supply the
 * blocking methods, and the suspending defaults run those methods on Dispatchers.IO. A key comes
 * into being on the first encryptValue for its identifier, so decryptValue and deleteKey depend on
 * an earlier encrypt. clearAsync does nothing by default.
 */
package app.keycache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Encrypts and decrypts values with keys it keeps under an identifier, one key per identifier.
 */
public interface KeyCore {
    /**
     * Encrypts [data] with the key of [identifier], creating the key on first use;
     * [requireUnlockedDevice] and [lockOnBackground] apply only when the key is created.
     */
    public fun encryptValue(
        identifier: String,
        data: ByteArray,
        requireUnlockedDevice: Boolean,
        lockOnBackground: Boolean?
    ): ByteArray

    /** Decrypts what [encryptValue] gave for [identifier]; fails when its key is gone. */
    public fun decryptValue(identifier: String, data: ByteArray): ByteArray

    /**
     * Removes the key of identifier; values encrypted with it can then no longer be decrypted.
     */
    public fun deleteKey(identifier: String)

    // Keystore work blocks, so the suspending forms move it off the caller's thread.
    public suspend fun encryptAsync(
        identifier: String,
        data: ByteArray,
        requireUnlockedDevice: Boolean,
        lockOnBackground: Boolean?
    ): ByteArray = withContext(Dispatchers.IO) {
        // The arguments are passed straight through; only the thread changes.
        encryptValue(identifier, data, requireUnlockedDevice, lockOnBackground)
    }

    public suspend fun decryptAsync(identifier: String, data: ByteArray): ByteArray =
        withContext(Dispatchers.IO) { decryptValue(identifier, data) }

    public suspend fun deleteAsync(identifier: String): Unit =
        withContext(Dispatchers.IO) { deleteKey(identifier) }

    /**
     * A core keeps no list of the identifiers it was given, so there is nothing it can clear by
     * itself: callers delete each key they stored with [deleteAsync].
     */
    public suspend fun clearAsync() {}
}
