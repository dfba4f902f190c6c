package app.keycache

import app.security.ProtectionLevel

/**
 * A key entry to be tested by [candidateAttempt]: raw key, user key,
 * Base64 ciphertext and protection level.
 */
internal data class Candidate(
    val rawKey: String,
    val userKey: String,
    val ciphertextB64: String,
    val protection: ProtectionLevel,
)
