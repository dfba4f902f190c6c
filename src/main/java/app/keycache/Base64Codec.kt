/*
 * Turns ciphertext bytes into the Base64 text KeyVault stores, and back; decode rejects malformed
 * text with IllegalArgumentException.
 */
package app.keycache

import kotlin.io.encoding.Base64

/** Standard Base64 with padding, the text form encrypted values are stored in. */
internal object Base64Codec {
    fun encode(data: ByteArray): String = Base64.encode(data)

    fun decode(text: String): ByteArray = Base64.decode(text)
}
