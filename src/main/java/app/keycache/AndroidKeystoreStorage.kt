/*
 * Encrypts and decrypts byte arrays with AES-GCM keys kept in the Android Keystore, one key per
 * identifier used as the alias. encryptValue and decryptValue go through the private encrypt and
 * decrypt, which get keys from getOrCreateKey or loadKey. Both of these read keyCache first and
 * then, holding the per-alias lock from lockFor, read the Keystore or generate a key. Encrypted
 * output is the IV followed by the GCM output, and decrypt splits it the same way. A permanently
 * invalidated key is dropped from cache and Keystore by deleteKey; encryption then retries once
 * with a new key, while decryption rethrows.
 */
package app.keycache

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.StrongBoxUnavailableException
import app.security.InternalKSafeApi
import app.security.KSafeConfig
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

@InternalKSafeApi
public class AndroidKeystoreStorage(private val config: KSafeConfig) : KeyCore {

    /**
     * Keys already resolved per alias. They are read without a lock on the fast path, but only
     * written or removed while holding that alias's lock.
     */
    private val keyCache = ConcurrentHashMap<String, SecretKey>()
    /**
     * One monitor per alias, created on first use and never removed, so all threads working on an
     * alias synchronize on the same object.
     */
    private val locks = ConcurrentHashMap<String, Any>()

    private fun getKeyStore(): KeyStore = keyStoreLazy.value

    private fun decrypt(alias: String, ciphertext: ByteArray): ByteArray {
        val key = loadKey(alias)
        // Input layout: IV prefix followed by the GCM output
        val iv = ciphertext.copyOfRange(0, IV_SIZE_BYTES)
        val ct = ciphertext.copyOfRange(IV_SIZE_BYTES, ciphertext.size)

        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The tag length must match the one used when the value was encrypted, or doFinal fails.
        val spec = GCMParameterSpec(TAG_SIZE_BITS, iv)
        try {
            // An init failure surfaces as IllegalStateException with the original exception kept
            // as its cause.
            // A permanently invalidated key is rethrown as it is, so decryptValue deletes the key.
            cipher.init(Cipher.DECRYPT_MODE, key, spec)
        } catch (e: android.security.keystore.KeyPermanentlyInvalidatedException) {
            throw e
        } catch (e: java.security.InvalidKeyException) {
            throw IllegalStateException(
                "KSafe: Cannot access Keystore key - device is locked.",
                e
            )
        }
        // doFinal checks the GCM tag and throws if it does not match, for example for altered data
        // or data encrypted under a different key. That exception is not caught here.
        return cipher.doFinal(ct)
    }

    /**
     * There is no retry on decryption, because data encrypted under the invalidated key cannot be
     * read with a new one.
     */
    override fun decryptValue(identifier: String, data: ByteArray): ByteArray {
        return try {
            decrypt(identifier, data)
        } catch (e: android.security.keystore.KeyPermanentlyInvalidatedException) {
            // After deletion, the next encryptValue for this identifier generates a fresh key.
            deleteKey(identifier)
            throw e
        }
    }

    private fun encrypt(
        alias: String,
        plaintext: ByteArray,
        requireUnlockedDevice: Boolean,
        lockOnBackground: Boolean?
    ): ByteArray {
        // The unlock flags only affect a newly generated key. A key already in cache or Keystore
        // is used as it is.
        val key = getOrCreateKey(alias, requireUnlockedDevice, lockOnBackground)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        try {
            // No IV is passed, so the provider picks one. It is read back from cipher.iv below and
            // stored with the output.
            cipher.init(Cipher.ENCRYPT_MODE, key)
        } catch (e: android.security.keystore.KeyPermanentlyInvalidatedException) {
            // Rethrown as it is, so encryptValue deletes the key and tries again.
            throw e
        } catch (e: java.security.InvalidKeyException) {
            throw IllegalStateException(
                "KSafe: Cannot access Keystore key - device is locked.",
                e
            )
        }
        val iv = cipher.iv
        val ct = cipher.doFinal(plaintext)
        // Output layout is IV, then ciphertext, then tag. For example, a 12-byte IV, a 5-byte
        // plaintext and a 16-byte tag give 33 bytes.
        return ByteArray(iv.size + ct.size).also {
            System.arraycopy(iv, 0, it, 0, iv.size)
            System.arraycopy(ct, 0, it, iv.size, ct.size)
        }
    }

    override fun encryptValue(
        identifier: String,
        data: ByteArray,
        requireUnlockedDevice: Boolean,
        lockOnBackground: Boolean?
    ): ByteArray {
        return try {
            encrypt(identifier, data, requireUnlockedDevice, lockOnBackground)
        } catch (e: android.security.keystore.KeyPermanentlyInvalidatedException) {
            deleteKey(identifier)
            // Only one retry is made; a second failure propagates to the caller.
            encrypt(identifier, data, requireUnlockedDevice, lockOnBackground)
        }
    }

    private fun generateKey(
        alias: String,
        requireUnlockedDevice: Boolean,
        lockOnBackground: Boolean?
    ): SecretKey {
        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            KEYSTORE_PROVIDER
        )
        // A non-null lockOnBackground overrides the config. For example, null with
        // config.requireUnlockedDevice true still makes the key require an unlocked device.
        val inAppLocked = lockOnBackground ?: config.requireUnlockedDevice

        val builder = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(config.keySize)
            .apply {
                // setUnlockedDeviceRequired exists only from API 28, so below that the key is
                // built without it.
                if (inAppLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setUnlockedDeviceRequired(true)
                }
            }

        // From API 28, requireUnlockedDevice first asks for a StrongBox-backed key. If StrongBox
        // is unavailable, the same builder is rebuilt with that flag off.
        if (requireUnlockedDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setIsStrongBoxBacked(true)
            try {
                keyGenerator.init(builder.build())
                return keyGenerator.generateKey()
            } catch (e: StrongBoxUnavailableException) {
                builder.setIsStrongBoxBacked(false)
                keyGenerator.init(builder.build())
                return keyGenerator.generateKey()
            }
        }
        // Used below API 28 or when requireUnlockedDevice is false.
        keyGenerator.init(builder.build())
        return keyGenerator.generateKey()
    }

    /**
     * The identifier is unused. computeIfAbsent keeps only the first object created for an alias.
     */
    private fun createLock(identifier: String): Any = Any()

    /**
     * This and the other async overrides only delegate to the KeyCore implementations.
     */
    override suspend fun clearAsync() = super.clearAsync()

    override suspend fun encryptAsync(
        identifier: String,
        data: ByteArray,
        requireUnlockedDevice: Boolean,
        lockOnBackground: Boolean?
    ): ByteArray = super.encryptAsync(identifier, data, requireUnlockedDevice, lockOnBackground)

    override suspend fun decryptAsync(identifier: String, data: ByteArray): ByteArray =
        super.decryptAsync(identifier, data)

    override suspend fun deleteAsync(identifier: String) = super.deleteAsync(identifier)

    /**
     * computeIfAbsent on ConcurrentHashMap is atomic, so concurrent callers for one alias get the
     * same lock object.
     */
    private fun lockFor(alias: String): Any = locks.computeIfAbsent(alias, ::createLock)

    private fun getOrCreateKey(
        alias: String,
        requireUnlockedDevice: Boolean,
        lockOnBackground: Boolean?
    ): SecretKey {
        // This is a double-checked read. The check outside the lock is cheap, and the repeat
        // inside ensures only one thread loads or generates the key.
        keyCache[alias]?.let { return it }
        synchronized(lockFor(alias)) {
            keyCache[alias]?.let { return it }
            // A missing entry, or one that is not a SecretKey, counts as absent, so a new key is
            // generated under this alias.
            val existing = getKeyStore().getKey(alias, null) as? SecretKey
            val key = existing ?: generateKey(alias, requireUnlockedDevice, lockOnBackground)
            keyCache[alias] = key
            return key
        }
    }

    /**
     * Unlike getOrCreateKey, this method never generates a key. A missing alias ends in
     * IllegalStateException from error().
     */
    private fun loadKey(alias: String): SecretKey {
        keyCache[alias]?.let { return it }
        synchronized(lockFor(alias)) {
            keyCache[alias]?.let { return it }
            val existing = getKeyStore().getKey(alias, null) as? SecretKey
                ?: error("KSafe: No encryption key found for identifier: $alias")
            keyCache[alias] = existing
            return existing
        }
    }

    override fun deleteKey(identifier: String) {
        // Holding the alias lock keeps a concurrent loader from putting the old key back into the
        // cache partway through deletion. The cache entry is removed even if the Keystore deletion
        // throws.
        synchronized(lockFor(identifier)) {
            keyCache.remove(identifier)
            try {
                getKeyStore().deleteEntry(identifier)
            } catch (e: Exception) {
                // Failures while deleting the entry are ignored
            }
        }
    }

    private companion object {
        private const val KEYSTORE_PROVIDER = "AndroidKeyStore"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val IV_SIZE_BYTES = 12
        private const val TAG_SIZE_BITS = 128
        /**
         * The Keystore is loaded once and shared by every instance. Kotlin's default lazy is
         * synchronized, so concurrent first calls load it only once.
         */
        private val keyStoreLazy = lazy {
            KeyStore.getInstance(KEYSTORE_PROVIDER).apply { load(null) }
        }
    }
}
