/*
 * Maps Notification objects to and from the `Notification` SQLite table through a Room database.
 * Writes run through performSuspending inside a transaction and row reads run read-only. The
 * unread count comes from createFlow, which runs the query again whenever the Notification table
 * changes. One Converters instance is shared by the insert adapter and both row readers; it turns
 * createdAt into a Long timestamp and payload into text, and back again. Each method prepares its
 * own statement and closes it in a finally block, so a failed step or a missing column still
 * releases it.
 */
package app.data

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.application.Notification
import app.converters.Converters
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import kotlinx.datetime.LocalDateTime

/**
 * Implements NotificationDao over the given RoomDatabase and keeps no state besides the shared
 * converters and the insert adapter.
 */
internal class NotificationDaoImpl(
  private val database: RoomDatabase,
) : NotificationDao {
  /**
   * The same instance writes in bind and reads in getAll and getById, so the formats that
   * dateToTimestamp and mapToString produce must be the ones fromTimestamp and stringToMap accept.
   */
  private val converters = Converters()

  private val insertionAdapter = object : EntityInsertAdapter<Notification>() {
    // nullif turns an id of 0 into NULL, so a Notification with id 0 is inserted with a NULL id
    // rather than 0, while an id such as 5 is written as 5. OR ABORT makes a clash on a unique key
    // fail the insert with an error instead of replacing the existing row.
    override fun createQuery(): String = "INSERT OR ABORT INTO `Notification` (`id`,`userId`,`title`,`message`,`createdAt`,`payload`,`read`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    // Bind positions 1 to 7 follow the column list in createQuery, so changing the order in one
    // place without the other writes values into the wrong columns.
    override fun bind(statement: SQLiteStatement, entity: Notification) {
      statement.bindLong(1, entity.id)
      val _tmpUserId: String? = entity.userId
      if (_tmpUserId == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpUserId)
      }
      statement.bindText(3, entity.title)
      statement.bindText(4, entity.message)
      // A null timestamp is stored as SQL NULL, but both readers throw on such a row because
      // createdAt cannot be null there.
      val _tmp: Long? = converters.dateToTimestamp(entity.createdAt)
      if (_tmp == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmp)
      }
      val _tmp_1: String? = converters.mapToString(entity.payload)
      if (_tmp_1 == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmp_1)
      }
      // Booleans are stored as integers: true is written as 1 and false as 0.
      val _tmp_2: Int = if (entity.read) 1 else 0
      statement.bindLong(7, _tmp_2.toLong())
    }
  }

  override fun countUnread(): Flow<Long> {
    val _sql: String = "SELECT COUNT(*) FROM Notification WHERE read = FALSE"
    // Passing the Notification table in tableNames makes the flow emit a fresh count after
    // inserts, updates or deletes on that table.
    return createFlow(db = database, inTransaction = false, tableNames = arrayOf("Notification")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        // COUNT(*) returns one row even for an empty table, with the value 0; the 0L branch covers
        // only a step that yields no row.
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun getAll(): List<Notification> {
    // Rows are sorted by the stored createdAt number, so newest first holds only as long as later
    // dates convert to larger timestamps.
    val _sql: String = "SELECT * FROM Notification ORDER BY createdAt DESC"
    return performSuspending(db = database, isReadOnly = true, inTransaction = false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
      // Indices are looked up by name once per query, so the column order of SELECT * does not
      // matter, and a missing column throws before any row is read.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
      val _columnIndexOfRead: Int = getColumnIndexOrThrow(_stmt, "read")
      val _result: MutableList<Notification> = mutableListOf()
      while (_stmt.step()) {
        val _item: Notification
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpUserId: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        val _tmpMessage: String
        _tmpMessage = _stmt.getText(_columnIndexOfMessage)
        val _tmpCreatedAt: LocalDateTime
        val _tmp: Long?
        if (_stmt.isNull(_columnIndexOfCreatedAt)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfCreatedAt)
        }
        // A NULL createdAt, or a timestamp the converter maps to null, fails the whole call with
        // IllegalStateException instead of skipping that row.
        _tmpCreatedAt = converters.fromTimestamp(_tmp)
          ?: error("Expected NON-NULL 'kotlinx.datetime.LocalDateTime', but it was NULL.")
        val _tmpPayload: String?
        if (_stmt.isNull(_columnIndexOfPayload)) {
          _tmpPayload = null
        } else {
          _tmpPayload = _stmt.getText(_columnIndexOfPayload)
        }
        val _tmp_1 = converters.stringToMap(_tmpPayload)
        val _tmpRead: Boolean
        val _tmp_2: Int
        // Any nonzero value reads as true: a stored 1 or 2 gives true, and only 0 gives false.
        _tmp_2 = _stmt.getLong(_columnIndexOfRead).toInt()
        _tmpRead = _tmp_2 != 0
        _item = Notification(
          id = _tmpId,
          userId = _tmpUserId,
          title = _tmpTitle,
          message = _tmpMessage,
          createdAt = _tmpCreatedAt,
          payload = _tmp_1,
          read = _tmpRead,
        )
        _result.add(_item)
      }
      _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun getById(id: Long): Notification? {
    val _sql: String = "SELECT * FROM Notification WHERE id = ?"
    return performSuspending(db = database, isReadOnly = true, inTransaction = false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
      // SQL parameters are numbered from 1, matching the single ? in the query.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _columnIndexOfPayload: Int = getColumnIndexOrThrow(_stmt, "payload")
      val _columnIndexOfRead: Int = getColumnIndexOrThrow(_stmt, "read")
      val _result: Notification?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpUserId: String?
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
        }
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        val _tmpMessage: String
        _tmpMessage = _stmt.getText(_columnIndexOfMessage)
        val _tmpCreatedAt: LocalDateTime
        val _tmp: Long?
        if (_stmt.isNull(_columnIndexOfCreatedAt)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfCreatedAt)
        }
        _tmpCreatedAt = converters.fromTimestamp(_tmp)
          ?: error("Expected NON-NULL 'kotlinx.datetime.LocalDateTime', but it was NULL.")
        val _tmpPayload: String?
        if (_stmt.isNull(_columnIndexOfPayload)) {
          _tmpPayload = null
        } else {
          _tmpPayload = _stmt.getText(_columnIndexOfPayload)
        }
        val _tmp_1 = converters.stringToMap(_tmpPayload)
        val _tmpRead: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfRead).toInt()
        _tmpRead = _tmp_2 != 0
        _result = Notification(
          id = _tmpId,
          userId = _tmpUserId,
          title = _tmpTitle,
          message = _tmpMessage,
          createdAt = _tmpCreatedAt,
          payload = _tmp_1,
          read = _tmpRead,
        )
      } else {
        _result = null
      }
      _result
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun insert(notification: Notification) {
    // The transaction makes the insert all or nothing, and an OR ABORT failure reaches the caller
    // as an exception.
    performSuspending(db = database, isReadOnly = false, inTransaction = true) { _connection ->
      insertionAdapter.insert(_connection, notification)
    }
  }

  override suspend fun markAsRead(id: Long) {
    val _sql: String = "UPDATE Notification SET read = TRUE WHERE id = ?"
    return performSuspending(db = database, isReadOnly = false, inTransaction = true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // One step runs the UPDATE; an id that matches no row changes nothing and raises no error.
      _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun markAllAsRead() {
    val _sql: String = "UPDATE Notification SET read = TRUE"
    return performSuspending(db = database, isReadOnly = false, inTransaction = true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
      // Every row is set to read, whatever its current value, after which countUnread emits 0.
      _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteAll() {
    // SQLite matches table names without regard to case, so this empties the same table that the
    // other queries use.
    val _sql: String = "DELETE FROM NOTIFICATION"
    return performSuspending(db = database, isReadOnly = false, inTransaction = true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
      _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteById(id: Long) {
    val _sql: String = "DELETE FROM Notification WHERE id = ?"
    return performSuspending(db = database, isReadOnly = false, inTransaction = true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // Deleting an id that is not present is not an error and leaves the table unchanged.
      _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list; this class creates its own Converters instance instead of receiving
     * one.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
