/*
 * Sits between KeyCache and storage. store encrypts at once and queues the ciphertext in memory,
 * and flush later moves the whole queue into one backend edit. Until flush runs, stored values
 * exist only in pending.
 */
package app.keycache

import java.util.concurrent.ConcurrentHashMap

/**
 * Encrypts values with the [core]'s keys as they are stored and writes them to the [backend],
 * Base64 text under their vault id, on [flush].
 */
internal class KeyVault(
    private val core: KeyCore,
    private val backend: StorageBackend,
) {
    /**
     * Keyed by vault id, so storing the same id twice before a flush keeps only the newer
     * ciphertext.
     */
    private val pending = ConcurrentHashMap<String, ByteArray>()

    /**
     * Encrypts [data] under [id] and keeps it for the next flush; a hardware-isolated value asks
     * for a StrongBox key, and one needing user authentication a key locked with the device.
     */
    fun store(id: String, data: ByteArray, hardwareIsolated: Boolean, userAuth: Boolean): ByteArray {
        val encrypted = core.encryptValue(id, data, requireUnlockedDevice = hardwareIsolated, lockOnBackground = userAuth)
        pending[id] = encrypted
        return encrypted
    }

    /** Decrypts [encrypted] with the key kept under [id]. */
    fun unwrap(id: String, encrypted: ByteArray): ByteArray = core.decryptValue(id, encrypted)

    /** Writes what was stored since the last flush in one edit. */
    suspend fun flush() {
        // Each id is removed as it is read, so a concurrent store for an id either lands in this
        // batch or stays pending for the next flush.
        val ops = pending.keys.toList().mapNotNull { id ->
            pending.remove(id)?.let { PreferenceOp.Write(id, TypedValue.StringValue(Base64Codec.encode(it))) }
        }
        // The list can be empty when nothing was pending, and it is still handed to edit.
        backend.edit(ops)
    }
}
