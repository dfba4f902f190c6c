package app.keycache

import app.security.ProtectionLevel

/**
 * A stored value still waiting to be decrypted: user key, cache key,
 * Base64 ciphertext and protection level.
 */
internal data class PendingDecrypt(
    val userKey: String,
    val cacheKey: String,
    val ciphertextB64: String,
    val protection: ProtectionLevel,
)
