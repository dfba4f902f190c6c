package app.application

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDateTime

/**
 * The agent's refresh token, one row per user; [value] holds the token encrypted by
 * RefreshTokenSession, never the plain token.
 */
@Entity
data class RefreshToken(
    @PrimaryKey
    val userId: String,
    val value: String,
    val expiresAt: LocalDateTime
)
