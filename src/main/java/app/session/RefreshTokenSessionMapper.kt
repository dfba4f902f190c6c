package app.session

import app.application.RefreshToken
import auth.Token
import auth.UserId
import crypto.KeystoreAesCipher

fun RefreshToken.fromSession(): RefreshTokenSession {
    // this.userId must be the same string given at encryption for decryption to match.
    val data = KeystoreAesCipher.instance.decrypt(this.value, this.userId)
    return RefreshTokenSession(
        userId = UserId(this.userId),
        token = Token(data, this.expiresAt)
    )
}
