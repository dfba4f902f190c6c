/*
 * Exercises the secure storage parts against a Keystore provider installed for the JVM. KeyVault
 * encrypts through AndroidKeystoreStorage and writes text into a DataStore-backed backend.
 * KeystoreAesCipher ties its ciphertext to an extra key string. AndroidKeystoreStorage drops an
 * alias whose key fails with KeyPermanentlyInvalidatedException. installKeystore runs before every
 * test, so KeyStore.getInstance("AndroidKeyStore") has a provider.
 */
package app.keycache

import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.security.InternalKSafeApi
import app.security.KSafeConfig
import crypto.KeystoreAesCipher
import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import javax.crypto.SecretKey
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(InternalKSafeApi::class)
@RunWith(RobolectricTestRunner::class)
// The plain Application: these parts need no app start.
@Config(application = android.app.Application::class)
class SecureStorageTest {

    @Before
    fun installKeystore() = AndroidKeyStoreProvider.install()

    @Test
    fun vaultWritesEncryptedValuesAndReadsThemBack(): Unit = runBlocking {
        // The DataStore works in this scope. Cancelling it at the end stops its work before the
        // directory is deleted.
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val dir = Files.createTempDirectory("secure").toFile()
        // The file lambda places the preferences file in a fresh temp directory, so each run
        // starts empty.
        val backend = DataStoreBackend(PreferenceDataStoreFactory.create(scope = scope) { File(dir, "vault.preferences_pb") })
        val vault = KeyVault(AndroidKeystoreStorage(KSafeConfig()), backend)
        val pin = "1234".encodeToByteArray()

        vault.store("app_lock_pin", pin, hardwareIsolated = false, userAuth = false)
        // flush() comes before readAll, so the write has reached the backend when it is read.
        vault.flush()

        // The stored entry is a StringValue of Base64 text, not the raw PIN. Decoding it and
        // unwrapping under the same alias gives back the original bytes.
        val stored = backend.readAll()["app_lock_pin"] as TypedValue.StringValue
        assertArrayEquals(pin, vault.unwrap("app_lock_pin", Base64Codec.decode(stored.value)))
        scope.cancel()
        dir.deleteRecursively()
    }

    @Test
    fun keystoreCipherNeedsTheSameExtraKey() {
        // Decrypting needs the same second argument. With another one, decrypt throws
        // IllegalStateException, as the third line asserts.
        val sealed = KeystoreAesCipher.encrypt("refresh-token", "agent-7")
        assertEquals("refresh-token", KeystoreAesCipher.decrypt(sealed, "agent-7"))
        assertThrows(IllegalStateException::class.java) { KeystoreAesCipher.decrypt(sealed, "agent-8") }
    }

    @Test
    fun aPermanentlyInvalidatedKeyIsDeletedAndEncryptionMakesANewOne() {
        // load(null) initialises the keystore without a stream, as the AndroidKeyStore type takes
        // it.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // A key the device has invalidated: the cipher's init fails as the Keystore's does.
        val dead = object : SecretKey {
            override fun getAlgorithm() = "AES"
            override fun getFormat() = "RAW"
            override fun getEncoded(): ByteArray = throw KeyPermanentlyInvalidatedException()
        }
        val storage = AndroidKeystoreStorage(KSafeConfig())

        keyStore.setKeyEntry("invalidated_read", dead, null, null)
        // decryptValue lets the exception through but first deletes the alias, which the next line
        // checks.
        assertThrows(KeyPermanentlyInvalidatedException::class.java) { storage.decryptValue("invalidated_read", ByteArray(33)) }
        assertFalse(keyStore.containsAlias("invalidated_read"))

        keyStore.setKeyEntry("invalidated_write", dead, null, null)
        // encryptValue meets the same dead key but does not throw. It makes a new key under the
        // alias, and the result decrypts back to the PIN.
        val sealed = storage.encryptValue("invalidated_write", "1234".encodeToByteArray(), false, null)
        assertArrayEquals("1234".encodeToByteArray(), storage.decryptValue("invalidated_write", sealed))
    }
}
