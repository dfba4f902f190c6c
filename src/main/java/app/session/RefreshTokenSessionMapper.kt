package app.session

import app.application.RefreshToken
import auth.Token
import auth.UserId
import crypto.KeystoreAesCipher
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant

object RefreshTokenSessionMapper {
    fun fromSession(refreshToken: RefreshToken): RefreshTokenSession {
        // refreshToken.userId must be the same string given at encryption for decryption to match.
        val data = KeystoreAesCipher.decrypt(refreshToken.value, refreshToken.userId)
        return RefreshTokenSession(
            userId = UserId(refreshToken.userId),
            token = Token(data, refreshToken.expiresAt.toInstant(TimeZone.UTC))
        )
    }
}
