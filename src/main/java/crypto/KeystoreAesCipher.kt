/*
 * Encrypts and decrypts strings with a 256-bit AES-GCM key kept in the Android keystore under one
 * alias. The keystore loads lazily, the key is created when the object first initializes, and each
 * encrypt or decrypt call looks the key up again. encrypt binds the caller's extraKey as
 * associated data and returns Base64 of the IV followed by the ciphertext and tag. decrypt splits
 * that layout back apart and only succeeds with the same extraKey. Every decryption failure
 * surfaces as IllegalStateException.
 */
package crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlin.text.Charsets.UTF_8

object KeystoreAesCipher {

    private val keystore by lazy { loadKeyStore() }

    private fun loadKeyStore(): KeyStore {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        return keyStore
    }

    /**
     * Generating the key at initialization means later calls find the alias already present.
     */
    init {
        getOrCreateKey()
    }

    private fun getKeyStore(): KeyStore {
        return keystore
    }

    private fun getOrCreateKey(): SecretKey {
        if (getKeyStore().containsAlias("EncryptedDataStoreKey")) {
            return getKeyStore().getKey("EncryptedDataStoreKey", null) as SecretKey
        }

        val keyGenerator =
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            "EncryptedDataStoreKey",
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()

        keyGenerator.init(keyGenParameterSpec)
        return keyGenerator.generateKey()
    }

    fun encrypt(data: String, extraKey: String): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the provider generates a fresh one for this encryption.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey())

        // Add AAD for integrity (authenticates the extra key along with ciphertext)
        val aad = extraKey.toByteArray(UTF_8)
        cipher.updateAAD(aad)

        val iv = cipher.iv
        val encrypted = cipher.doFinal(data.toByteArray(UTF_8))

        // Layout is IV then ciphertext with tag, so a 5-byte input gives 21 encrypted bytes and a
        // 33-byte result.
        val combined = ByteArray(encrypted.size + 12)   // 12 + len
        System.arraycopy(iv, 0, combined, 0, 12)
        System.arraycopy(encrypted, 0, combined, 12, encrypted.size)
        return Base64.encodeToString(combined, Base64.NO_WRAP)
    }

    fun decrypt(encryptedData: String, extraKey: String): String {
        try {
            val combined = Base64.decode(encryptedData, Base64.NO_WRAP)
            // Anything not longer than the IV cannot hold any ciphertext.
            if (combined.size <= 12) {
                throw IllegalStateException("Encrypted payload too short")
            }

            val iv = ByteArray(12)
            val encrypted = ByteArray(combined.size - 12)
            System.arraycopy(combined, 0, iv, 0, 12)
            System.arraycopy(combined, iv.size, encrypted, 0, encrypted.size)

            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val spec = GCMParameterSpec(128, iv)   // 128-bit tag
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(), spec)

            // Re-add the same AAD used during encryption
            cipher.updateAAD(extraKey.toByteArray(UTF_8))

            // A changed payload or a different extraKey makes the tag check fail here with
            // AEADBadTagException.
            val decrypted = cipher.doFinal(encrypted)   // verifies tag here
            return decrypted.toString(UTF_8)
        } catch (e: IllegalArgumentException) {
            throw IllegalStateException("Invalid encoded data")
        } catch (e: AEADBadTagException) {
            throw IllegalStateException("Decryption failed (integrity/authentication error)")
        } catch (e: GeneralSecurityException) {
            throw IllegalStateException("Decryption failed (key or cipher issue)")
        } catch (e: IndexOutOfBoundsException) {
            throw IllegalStateException("Encrypted payload malformed")
        }
    }
}
