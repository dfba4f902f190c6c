/*
 * Holds a storage instance's emitted values in memory and derives the ids under which its KeyVault
 * keys and stores them. A value's id is its alias plus suffixes for hardware isolation and user
 * authentication. storeEmitted merges each emission into the memory map. KeyBundle carries values
 * out in encrypted form, together with the settings needed to rebuild their ids.
 */
package app.keycache

import app.security.ProtectionLevel

/**
 * The values of one storage instance as last emitted, with the [vault] that encrypts and writes
 * them.
 */
public class KeyCache internal constructor(internal val vault: KeyVault) {
    private val memory = MemoryCache()

    /**
     * The vault id of a value: its alias, marked with the protection level and the need for user
     * authentication, so the same alias under other settings gets its own key.
     */
    internal fun keyIdFor(alias: String, protection: ProtectionLevel, userAuth: Boolean): String =
        buildString {
            // For alias "pin" with HARDWARE_ISOLATED and userAuth, the id is "pin#hw#auth"; with
            // neither, it is just "pin". The hardware suffix always comes before the auth suffix.
            append(alias)
            if (protection == ProtectionLevel.HARDWARE_ISOLATED) append(HARDWARE_ISOLATED_SUFFIX)
            if (userAuth) append(USER_AUTH_SUFFIX)
        }

    /** The vault id of the key a value stored without user authentication under [userKey] uses. */
    internal fun rawKeyFor(userKey: String, protection: ProtectionLevel): String =
        keyIdFor(userKey, protection, userAuth = false)

    /** Keeps each emitted value in memory under its key, replacing what was there. */
    internal fun storeEmitted(values: Map<String, ByteArray>) {
        // Later emissions overwrite earlier ones key by key; a key absent from an emission keeps
        // its previous value, since nothing is removed here.
        values.forEach { (key, value) -> memory[key] = value }
    }

    /** Encrypted values handed over together, each with the settings it was stored under. */
    public class KeyBundle(public val entries: List<KeyBundleEntry>) {
        /**
         * Holds the Base64 ciphertext, not the plain value, together with exactly the three inputs
         * keyIdFor needs to find its key again.
         */
        public data class KeyBundleEntry(
            val alias: String,
            val protection: ProtectionLevel,
            val userAuth: Boolean,
            val ciphertextB64: String,
        )
    }

    private companion object {
        /**
         * Changing either suffix changes every derived id, so values stored under the old ids
         * would no longer be found.
         */
        private const val HARDWARE_ISOLATED_SUFFIX = "#hw"
        private const val USER_AUTH_SUFFIX = "#auth"
    }
}
