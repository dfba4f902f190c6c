/*
 * Stores and reads refresh tokens in the `RefreshToken` table keyed on `userId`, converting
 * expiresAt to a Long timestamp through Converters. insert upserts through the adapter, which
 * tries the INSERT first and falls back to the UPDATE on a key conflict. getFirst reads at most
 * one row, and deleteAll empties the table. Writes run inside a transaction on a writable
 * connection, and reads run on a read-only one.
 */
package app.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.application.RefreshToken
import app.converters.Converters
import kotlin.reflect.KClass
import kotlinx.datetime.LocalDateTime

public class RefreshTokenDaoImpl(
  private val __db: RoomDatabase,
) : RefreshTokenDao {
  private val __converters: Converters = Converters()

  // Inserts the row, or updates it when the primary key already exists.
  private val __upsertionAdapterOfRefreshToken: EntityUpsertAdapter<RefreshToken> = EntityUpsertAdapter<RefreshToken>(object : EntityInsertAdapter<RefreshToken>() { 
    // The three placeholders take userId, value and expiresAt, in that order.
    protected override fun createQuery(): String = "INSERT INTO `RefreshToken` (`userId`,`value`,`expiresAt`) VALUES (?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RefreshToken) {
      statement.bindText(1, entity.userId)
      statement.bindText(2, entity.`value`)
      // A null timestamp is written as NULL, but getFirst then fails on that row, because it
      // requires a non-null expiresAt.
      val _tmpValue: Long? = __converters.dateToTimestamp(entity.expiresAt)
      if (_tmpValue == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpValue)
      }
    }
  }, object : EntityDeleteOrUpdateAdapter<RefreshToken>() { 
    protected override fun createQuery(): String = "UPDATE `RefreshToken` SET `userId` = ?,`value` = ?,`expiresAt` = ? WHERE `userId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: RefreshToken) {
      statement.bindText(1, entity.userId)
      statement.bindText(2, entity.`value`)
      val _tmpValue: Long? = __converters.dateToTimestamp(entity.expiresAt)
      if (_tmpValue == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpValue)
      }
      // Index 4 is the WHERE placeholder, so the row with the same userId is the one overwritten.
      statement.bindText(4, entity.userId)
    }
  })

  public override suspend fun insert(entity: RefreshToken): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertionAdapterOfRefreshToken.upsert(_connection, entity)
  }

  /**
   * Returns null when the table is empty. With several rows, LIMIT 1 without ORDER BY leaves it
   * unspecified which row comes back.
   */
  public override suspend fun getFirst(): RefreshToken? {
    val _sql: String = "SELECT * FROM RefreshToken LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expiresAt")
        val _result: RefreshToken?
        if (_stmt.step()) {
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpValue: String
          _tmpValue = _stmt.getText(_columnIndexOfValue)
          val _tmpExpiresAt: Long?
          if (_stmt.isNull(_columnIndexOfExpiresAt)) {
            _tmpExpiresAt = null
          } else {
            _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
          }
          val _tmpExpiresAt_: LocalDateTime? = __converters.fromTimestamp(_tmpExpiresAt)
          if (_tmpExpiresAt_ == null) {
            // Throws IllegalStateException instead of returning null, so a stored NULL expiresAt
            // is told apart from an empty table.
            error("Expected NON-NULL 'kotlinx.datetime.LocalDateTime', but it was NULL.")
          }
          _result = RefreshToken(
            userId = _tmpUserId,
            value = _tmpValue,
            expiresAt = _tmpExpiresAt_,
          )
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in one statement inside a transaction; an empty table is not an error.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM RefreshToken"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
