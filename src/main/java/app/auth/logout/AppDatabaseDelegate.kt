/*
 * Implements DatabaseOps by passing each call to the refresh-token DAO of the given AppDatabase.
 * getRefreshToken returns whatever getFirst yields.
 */
package app.auth.logout

import app.application.RefreshToken
import app.auth.DatabaseOps
import group.sunfinance.app.db.AppDatabase

class AppDatabaseDelegate(private val db: AppDatabase) : DatabaseOps {
    override suspend fun getRefreshToken() = db.refreshTokenDao().getFirst()
    override suspend fun insertRefreshToken(refreshToken: RefreshToken) {
        db.refreshTokenDao().insert(refreshToken)
    }
    override suspend fun deleteRefreshTokens() {
        db.refreshTokenDao().deleteAll()
    }
}
