/*
 * Stores the refresh token: upsert replaces a row with the same key, and getFirst returns any one
 * row, or null when there is none.
 */
package app.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import app.application.RefreshToken

/**
 * The stored refresh token; [RefreshTokenDaoImpl] is its generated implementation.
 */
@Dao
interface RefreshTokenDao {
    @Upsert
    suspend fun insert(entity: RefreshToken)

    @Query("SELECT * FROM RefreshToken LIMIT 1")
    suspend fun getFirst(): RefreshToken?

    @Query("DELETE FROM RefreshToken")
    suspend fun deleteAll()
}
