/*
 * Both services share the one static map, so a key made by AesGenerator can at once be read
 * through any Store instance.
 */
package keystore

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Stands in for the Android Keystore, the "AndroidKeyStore" JCA provider only a device has, for
 * tests on the JVM. It offers the two services the app asks it for: a KeyStore that holds secret
 * keys by alias (in memory, for the life of the JVM) and an AES KeyGenerator that takes a
 * KeyGenParameterSpec, makes the key with the JVM's own AES generator at the spec's size and keeps
 * it under the spec's alias. Ciphers then come from the JVM's providers. The spec's other
 * settings (block mode, StrongBox, unlocked device) are a device's to enforce and are not checked.
 * Tests call [install] first.
 */
class AndroidKeyStoreProvider : Provider(NAME, "1.0", "Test stand-in for the Android Keystore") {

    init {
        put("KeyStore.$NAME", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // A private key fails here with a ClassCastException, whereas the Android Keystore
            // also takes private keys with a certificate chain.
            keys[alias] = key as SecretKey
        }
        // Nothing to read: the keys live in memory.
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * Always null here, whereas the Android Keystore gives the entry's creation date.
         */
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("only secret keys are kept")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("only secret keys are kept")
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("the keys live in memory")
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var keySize = 256

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Read by reflection: under Robolectric each sandbox loads its own android classes.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            keySize = params.javaClass.getMethod("getKeySize").invoke(params) as Int
        }

        override fun engineInit(random: SecureRandom?) =
            throw UnsupportedOperationException("a KeyGenParameterSpec names the key")

        override fun engineInit(keysize: Int, random: SecureRandom?) =
            throw UnsupportedOperationException("a KeyGenParameterSpec names the key")

        override fun engineGenerateKey(): SecretKey {
            val name = checkNotNull(alias) { "init with a KeyGenParameterSpec first" }
            // This key's bytes can be read through getEncoded, unlike an Android Keystore key,
            // which gives null there.
            val key = KeyGenerator.getInstance("AES").apply { init(keySize) }.generateKey()
            keys[name] = key
            return key
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"
        private val keys = ConcurrentHashMap<String, SecretKey>()

        /** Registers the provider once per JVM. */
        fun install() {
            if (Security.getProvider(NAME) == null) Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}
