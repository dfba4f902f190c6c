/*
 * Turns a user's token into a stored RefreshToken. The value is encrypted with userId.toString()
 * passed to the cipher, and the expiration is kept as a UTC local date-time.
 */
package app.session

import app.application.RefreshToken
import auth.Token
import auth.UserId
import crypto.KeystoreAesCipher
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

data class RefreshTokenSession(
    val userId: UserId,
    val token: Token
) {
    fun toSession(): RefreshToken {
        val encryptedToken = KeystoreAesCipher.encrypt(token.value, userId.toString())
        return RefreshToken(
            userId = userId.toString(),
            value = encryptedToken,
            expiresAt = token.expiration.toLocalDateTime(TimeZone.UTC)
        )
    }
}
