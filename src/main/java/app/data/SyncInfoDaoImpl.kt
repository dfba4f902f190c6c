/*
 * Keeps one last-synced timestamp for each string id in the `SyncInfo` table, storing the
 * LocalDateTime as a Long through Converters. insert upserts a row keyed on id inside a write
 * transaction, trying the INSERT first and updating on conflict. getLastSyncedAt reads that single
 * column back for one id on a read-only connection.
 */
package app.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.application.SyncInfo
import app.converters.Converters
import kotlin.reflect.KClass
import kotlinx.datetime.LocalDateTime

public class SyncInfoDaoImpl(
  private val __db: RoomDatabase,
) : SyncInfoDao {
  private val __converters: Converters = Converters()

  // Inserts the row, or updates it when the primary key already exists.
  private val __upsertionAdapterOfSyncInfo: EntityUpsertAdapter<SyncInfo> = EntityUpsertAdapter<SyncInfo>(object : EntityInsertAdapter<SyncInfo>() { 
    protected override fun createQuery(): String = "INSERT INTO `SyncInfo` (`id`,`lastSyncedAt`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: SyncInfo) {
      statement.bindText(1, entity.id)
      // A null converter result is stored as NULL, which getLastSyncedAt later returns as null.
      val _tmpValue: Long? = __converters.dateToTimestamp(entity.lastSyncedAt)
      if (_tmpValue == null) {
        statement.bindNull(2)
      } else {
        statement.bindLong(2, _tmpValue)
      }
    }
  }, object : EntityDeleteOrUpdateAdapter<SyncInfo>() { 
    protected override fun createQuery(): String = "UPDATE `SyncInfo` SET `id` = ?,`lastSyncedAt` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: SyncInfo) {
      statement.bindText(1, entity.id)
      val _tmpValue: Long? = __converters.dateToTimestamp(entity.lastSyncedAt)
      if (_tmpValue == null) {
        statement.bindNull(2)
      } else {
        statement.bindLong(2, _tmpValue)
      }
      // WHERE placeholder; binding the same id updates the existing row for that key.
      statement.bindText(3, entity.id)
    }
  })

  public override suspend fun insert(entity: SyncInfo): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertionAdapterOfSyncInfo.upsert(_connection, entity)
  }

  /**
   * Returns null in two cases the caller cannot tell apart: no row has this id, or the row's
   * timestamp reads as null. Unlike the reads in the other DAO classes, a null timestamp here is
   * not an error.
   */
  public override suspend fun getLastSyncedAt(id: String): LocalDateTime? {
    val _sql: String = "SELECT lastSyncedAt FROM SyncInfo WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _result: LocalDateTime?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = __converters.fromTimestamp(_tmp)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
