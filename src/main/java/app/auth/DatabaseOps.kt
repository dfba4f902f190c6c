/*
 * Three suspending operations to read, save and delete the stored refresh token row.
 */
package app.auth

import app.application.RefreshToken

/**
 * The stored refresh token of the signed-in agent.
 */
interface DatabaseOps {
    suspend fun getRefreshToken(): RefreshToken?

    suspend fun insertRefreshToken(refreshToken: RefreshToken)

    suspend fun deleteRefreshTokens()
}
