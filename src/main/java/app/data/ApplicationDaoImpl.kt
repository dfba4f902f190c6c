/*
 * Maps rows of the `Application` table to and from Application2 objects, storing the status enum
 * as its constant name in text and the two date fields as Long timestamps through Converters. All
 * writes go through one upsert adapter, which tries the INSERT statement first and falls back to
 * the UPDATE statement keyed on `id`; deletes use a plain DELETE. Each read method prepares a
 * statement, binds its arguments and looks up column indexes by name. It then steps through the
 * rows building objects, and a finally block closes the statement. Every call runs through
 * performSuspending: writes ask for a writable connection inside a transaction, and reads ask for
 * a read-only connection without one.
 */
package app.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.application.Application2
import app.application.RequestStatus
import app.application.StatusCount
import app.converters.Converters
import kotlin.reflect.KClass
import kotlinx.datetime.LocalDateTime

/**
 * Implements ApplicationDao over the given database. It caches no rows between calls; its only
 * state is the converter instance and the upsert adapter.
 */
public class ApplicationDaoImpl(
  private val __db: RoomDatabase,
) : ApplicationDao {
  /**
   * The same Converters instance turns LocalDateTime into the Long stored in createdAt and
   * updatedAt on write, and back again on read. Both directions must agree for a saved row to read
   * back with the same dates.
   */
  private val __converters: Converters = Converters()

  // Inserts the row, or updates it when the primary key already exists.
  private val __upsertionAdapterOfApplication2: EntityUpsertAdapter<Application2> =
      EntityUpsertAdapter<Application2>(object : EntityInsertAdapter<Application2>() {
    // The column order here fixes the bind indexes below: 1 is `id`, 4 is `status`, 8 and 9 are
    // the timestamps and 15 is `imei`. Adding a column means changing this list, the placeholder
    // count and both bind bodies together.
    protected override fun createQuery(): String =
        "INSERT INTO `Application` (`id`,`incrementalId`,`number`,`status`,`statusDescription`,`statusType`,`statusReason`,`createdAt`,`updatedAt`,`nationalId`,`phoneNumber`,`clientName`,`email`,`device`,`imei`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Required fields are bound directly. Each nullable field is checked first and bound as SQL
    // NULL when absent, because the bindText and bindLong calls take non-null values.
    protected override fun bind(statement: SQLiteStatement, entity: Application2) {
      statement.bindText(1, entity.id)
      statement.bindLong(2, entity.incrementalId)
      statement.bindText(3, entity.number)
      // Stores the enum as its constant name, so COMPLETED becomes the text "COMPLETED"; toStatus
      // reverses this on read.
      statement.bindText(4, __RequestStatus_enumToString(entity.status))
      statement.bindText(5, entity.statusDescription)
      statement.bindText(6, entity.statusType)
      val _tmpStatusReason: String? = entity.statusReason
      if (_tmpStatusReason == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpStatusReason)
      }
      // When the converter returns null, the column is written as NULL. Such a row later fails to
      // load, because the read methods reject a null createdAt or updatedAt.
      val _tmpValue: Long? = __converters.dateToTimestamp(entity.createdAt)
      if (_tmpValue == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpValue)
      }
      val _tmpValue_: Long? = __converters.dateToTimestamp(entity.updatedAt)
      if (_tmpValue_ == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpValue_)
      }
      val _tmpNationalId: String? = entity.nationalId
      if (_tmpNationalId == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpNationalId)
      }
      val _tmpPhoneNumber: String? = entity.phoneNumber
      if (_tmpPhoneNumber == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpPhoneNumber)
      }
      val _tmpClientName: String? = entity.clientName
      if (_tmpClientName == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpClientName)
      }
      val _tmpEmail: String? = entity.email
      if (_tmpEmail == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpEmail)
      }
      val _tmpDevice: String? = entity.device
      if (_tmpDevice == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpDevice)
      }
      val _tmpImei: String? = entity.imei
      if (_tmpImei == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpImei)
      }
    }
  }, object : EntityDeleteOrUpdateAdapter<Application2>() {
    // Runs only after the insert hits a conflict. It rewrites all fifteen columns of the row whose
    // `id` equals the entity's own id, so the SET and WHERE values for `id` are the same.
    protected override fun createQuery(): String =
        "UPDATE `Application` SET `id` = ?,`incrementalId` = ?,`number` = ?,`status` = ?,`statusDescription` = ?,`statusType` = ?,`statusReason` = ?,`createdAt` = ?,`updatedAt` = ?,`nationalId` = ?,`phoneNumber` = ?,`clientName` = ?,`email` = ?,`device` = ?,`imei` = ? WHERE `id` = ?"

    // Binds the same fifteen values in the same order as the insert adapter, so the two bind
    // bodies must change together.
    protected override fun bind(statement: SQLiteStatement, entity: Application2) {
      statement.bindText(1, entity.id)
      statement.bindLong(2, entity.incrementalId)
      statement.bindText(3, entity.number)
      statement.bindText(4, __RequestStatus_enumToString(entity.status))
      statement.bindText(5, entity.statusDescription)
      statement.bindText(6, entity.statusType)
      val _tmpStatusReason: String? = entity.statusReason
      if (_tmpStatusReason == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpStatusReason)
      }
      val _tmpValue: Long? = __converters.dateToTimestamp(entity.createdAt)
      if (_tmpValue == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpValue)
      }
      val _tmpValue_: Long? = __converters.dateToTimestamp(entity.updatedAt)
      if (_tmpValue_ == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpValue_)
      }
      val _tmpNationalId: String? = entity.nationalId
      if (_tmpNationalId == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, _tmpNationalId)
      }
      val _tmpPhoneNumber: String? = entity.phoneNumber
      if (_tmpPhoneNumber == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, _tmpPhoneNumber)
      }
      val _tmpClientName: String? = entity.clientName
      if (_tmpClientName == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, _tmpClientName)
      }
      val _tmpEmail: String? = entity.email
      if (_tmpEmail == null) {
        statement.bindNull(13)
      } else {
        statement.bindText(13, _tmpEmail)
      }
      val _tmpDevice: String? = entity.device
      if (_tmpDevice == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, _tmpDevice)
      }
      val _tmpImei: String? = entity.imei
      if (_tmpImei == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, _tmpImei)
      }
      // Index 16 is the WHERE placeholder; binding the id again targets the existing row with that
      // key.
      statement.bindText(16, entity.id)
    }
  })

  /**
   * Writes one row inside a transaction on a writable connection. A row with an existing `id` is
   * overwritten column by column rather than rejected.
   */
  public override suspend fun insert(entity: Application2): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertionAdapterOfApplication2.upsert(_connection, entity)
  }

  /**
   * Upserts every element inside one transaction, so an exception part-way through rolls back the
   * rows this call has already written. An empty list writes nothing. When the list holds the same
   * id twice, the later element overwrites the earlier one.
   */
  public override suspend fun insertAll(list: List<Application2>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertionAdapterOfApplication2.upsert(_connection, list)
  }

  /**
   * Removes the row with the given id. When no row matches, the statement affects nothing and no
   * error is raised.
   */
  public override suspend fun deleteById(id: String) {
    val _sql: String = "DELETE FROM Application WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // The result of step is not checked, since a DELETE returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns up to limit rows, newest first by the stored createdAt number. For example, limit 20
   * on a table of 5 rows returns all 5, and limit 0 returns an empty list. SQLite treats a
   * negative LIMIT as no limit.
   */
  public override suspend fun getLatest(limit: Int): List<Application2> {
    val _sql: String = "SELECT * FROM Application ORDER BY createdAt DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column indexes are looked up by name once, before the loop, so the column order of the
        // table does not matter. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIncrementalId: Int = getColumnIndexOrThrow(_stmt, "incrementalId")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfStatusDescription: Int = getColumnIndexOrThrow(_stmt, "statusDescription")
        val _columnIndexOfStatusType: Int = getColumnIndexOrThrow(_stmt, "statusType")
        val _columnIndexOfStatusReason: Int = getColumnIndexOrThrow(_stmt, "statusReason")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfNationalId: Int = getColumnIndexOrThrow(_stmt, "nationalId")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfDevice: Int = getColumnIndexOrThrow(_stmt, "device")
        val _columnIndexOfImei: Int = getColumnIndexOrThrow(_stmt, "imei")
        val _result: MutableList<Application2> = mutableListOf<Application2>()
        // Each step moves to the next row and returns false after the last one, so an empty table
        // yields an empty list.
        while (_stmt.step()) {
          val _item: Application2
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpIncrementalId: Long
          _tmpIncrementalId = _stmt.getLong(_columnIndexOfIncrementalId)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          val _tmpStatus: RequestStatus
          // toStatus throws IllegalArgumentException for any text outside the five known names.
          // That aborts the whole query rather than skipping the row.
          _tmpStatus = toStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpStatusDescription: String
          _tmpStatusDescription = _stmt.getText(_columnIndexOfStatusDescription)
          val _tmpStatusType: String
          _tmpStatusType = _stmt.getText(_columnIndexOfStatusType)
          val _tmpStatusReason: String?
          if (_stmt.isNull(_columnIndexOfStatusReason)) {
            _tmpStatusReason = null
          } else {
            _tmpStatusReason = _stmt.getText(_columnIndexOfStatusReason)
          }
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          // A NULL column and a converter that returns null both reach this check. error throws
          // IllegalStateException, so one row without a createdAt makes the entire call fail.
          val _tmpCreatedAt_: LocalDateTime? = __converters.fromTimestamp(_tmpCreatedAt)
          if (_tmpCreatedAt_ == null) {
            error("Expected NON-NULL 'kotlinx.datetime.LocalDateTime', but it was NULL.")
          }
          val _tmpUpdatedAt: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null
          } else {
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          }
          val _tmpUpdatedAt_: LocalDateTime? = __converters.fromTimestamp(_tmpUpdatedAt)
          if (_tmpUpdatedAt_ == null) {
            error("Expected NON-NULL 'kotlinx.datetime.LocalDateTime', but it was NULL.")
          }
          val _tmpNationalId: String?
          if (_stmt.isNull(_columnIndexOfNationalId)) {
            _tmpNationalId = null
          } else {
            _tmpNationalId = _stmt.getText(_columnIndexOfNationalId)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpClientName: String?
          if (_stmt.isNull(_columnIndexOfClientName)) {
            _tmpClientName = null
          } else {
            _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpDevice: String?
          if (_stmt.isNull(_columnIndexOfDevice)) {
            _tmpDevice = null
          } else {
            _tmpDevice = _stmt.getText(_columnIndexOfDevice)
          }
          val _tmpImei: String?
          if (_stmt.isNull(_columnIndexOfImei)) {
            _tmpImei = null
          } else {
            _tmpImei = _stmt.getText(_columnIndexOfImei)
          }
          _item = Application2(
            id = _tmpId,
            incrementalId = _tmpIncrementalId,
            number = _tmpNumber,
            status = _tmpStatus,
            statusDescription = _tmpStatusDescription,
            statusType = _tmpStatusType,
            statusReason = _tmpStatusReason,
            createdAt = _tmpCreatedAt_,
            updatedAt = _tmpUpdatedAt_,
            nationalId = _tmpNationalId,
            phoneNumber = _tmpPhoneNumber,
            clientName = _tmpClientName,
            email = _tmpEmail,
            device = _tmpDevice,
            imei = _tmpImei,
          )
          _result.add(_item)
        }
        // The list is returned from the lambda, and performSuspending passes it on to the caller;
        // the finally block still closes the statement.
        return@performSuspending _result
      } finally {
        // Closing in finally releases the prepared statement even when mapping a row throws.
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows for each distinct status text. A status with no rows is left out of the result
   * instead of appearing with count 0. The order of the groups is not fixed, since the query has
   * no ORDER BY. For example, three COMPLETED rows and one ERROR row give two entries, with counts
   * 3 and 1.
   */
  public override suspend fun getStatusCounts(): List<StatusCount> {
    val _sql: String = "SELECT status, count(*) as count FROM Application GROUP BY status"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<StatusCount> = mutableListOf<StatusCount>()
        while (_stmt.step()) {
          val _item: StatusCount
          val _tmpStatus: RequestStatus
          // Columns are read by position, following the select list: 0 is status and 1 is the
          // count alias.
          _tmpStatus = toStatus(_stmt.getText(0))
          val _tmpCount: Long
          _tmpCount = _stmt.getLong(1)
          _item = StatusCount(status = _tmpStatus,
              count = _tmpCount)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns rows strictly older than createdBefore, newest first. createdBefore is compared with
   * the stored number, so it must use the same units the converter writes. With rows at 1200,
   * 1000, 900 and 800, createdBefore 1000 and limit 2 return 900 and 800. Passing the createdAt of
   * a page's last row fetches the next page, but any other row with exactly that value is skipped.
   */
  public override suspend fun getApplicationsBefore(createdBefore: Long, limit: Int):
      List<Application2> {
    val _sql: String =
        "SELECT * FROM Application WHERE createdAt < ? ORDER BY createdAt DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, createdBefore)
        // The second placeholder is the LIMIT, bound after the timestamp to match its place in the
        // SQL.
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIncrementalId: Int = getColumnIndexOrThrow(_stmt, "incrementalId")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfStatusDescription: Int = getColumnIndexOrThrow(_stmt, "statusDescription")
        val _columnIndexOfStatusType: Int = getColumnIndexOrThrow(_stmt, "statusType")
        val _columnIndexOfStatusReason: Int = getColumnIndexOrThrow(_stmt, "statusReason")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfNationalId: Int = getColumnIndexOrThrow(_stmt, "nationalId")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfDevice: Int = getColumnIndexOrThrow(_stmt, "device")
        val _columnIndexOfImei: Int = getColumnIndexOrThrow(_stmt, "imei")
        val _result: MutableList<Application2> = mutableListOf<Application2>()
        while (_stmt.step()) {
          val _item: Application2
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpIncrementalId: Long
          _tmpIncrementalId = _stmt.getLong(_columnIndexOfIncrementalId)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          val _tmpStatus: RequestStatus
          _tmpStatus = toStatus(_stmt.getText(_columnIndexOfStatus))
          val _tmpStatusDescription: String
          _tmpStatusDescription = _stmt.getText(_columnIndexOfStatusDescription)
          val _tmpStatusType: String
          _tmpStatusType = _stmt.getText(_columnIndexOfStatusType)
          val _tmpStatusReason: String?
          if (_stmt.isNull(_columnIndexOfStatusReason)) {
            _tmpStatusReason = null
          } else {
            _tmpStatusReason = _stmt.getText(_columnIndexOfStatusReason)
          }
          val _tmpCreatedAt: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null
          } else {
            _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          // Same rule as in getLatest: a null createdAt or updatedAt aborts the query with
          // IllegalStateException.
          val _tmpCreatedAt_: LocalDateTime? = __converters.fromTimestamp(_tmpCreatedAt)
          if (_tmpCreatedAt_ == null) {
            error("Expected NON-NULL 'kotlinx.datetime.LocalDateTime', but it was NULL.")
          }
          val _tmpUpdatedAt: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null
          } else {
            _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          }
          val _tmpUpdatedAt_: LocalDateTime? = __converters.fromTimestamp(_tmpUpdatedAt)
          if (_tmpUpdatedAt_ == null) {
            error("Expected NON-NULL 'kotlinx.datetime.LocalDateTime', but it was NULL.")
          }
          val _tmpNationalId: String?
          if (_stmt.isNull(_columnIndexOfNationalId)) {
            _tmpNationalId = null
          } else {
            _tmpNationalId = _stmt.getText(_columnIndexOfNationalId)
          }
          val _tmpPhoneNumber: String?
          if (_stmt.isNull(_columnIndexOfPhoneNumber)) {
            _tmpPhoneNumber = null
          } else {
            _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          }
          val _tmpClientName: String?
          if (_stmt.isNull(_columnIndexOfClientName)) {
            _tmpClientName = null
          } else {
            _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpDevice: String?
          if (_stmt.isNull(_columnIndexOfDevice)) {
            _tmpDevice = null
          } else {
            _tmpDevice = _stmt.getText(_columnIndexOfDevice)
          }
          val _tmpImei: String?
          if (_stmt.isNull(_columnIndexOfImei)) {
            _tmpImei = null
          } else {
            _tmpImei = _stmt.getText(_columnIndexOfImei)
          }
          _item = Application2(
            id = _tmpId,
            incrementalId = _tmpIncrementalId,
            number = _tmpNumber,
            status = _tmpStatus,
            statusDescription = _tmpStatusDescription,
            statusType = _tmpStatusType,
            statusReason = _tmpStatusReason,
            createdAt = _tmpCreatedAt_,
            updatedAt = _tmpUpdatedAt_,
            nationalId = _tmpNationalId,
            phoneNumber = _tmpPhoneNumber,
            clientName = _tmpClientName,
            email = _tmpEmail,
            device = _tmpDevice,
            imei = _tmpImei,
          )
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This when has no else branch, so a new RequestStatus constant will not compile until it gets a
   * branch here. The matching text must also be added to toStatus, or rows written with it will
   * fail to read.
   */
  private fun __RequestStatus_enumToString(_value: RequestStatus): String = when (_value) {
    RequestStatus.IN_PROGRESS -> "IN_PROGRESS"
    RequestStatus.COMPLETED -> "COMPLETED"
    RequestStatus.ERROR -> "ERROR"
    RequestStatus.REJECTED -> "REJECTED"
    RequestStatus.CANCELED -> "CANCELED"
  }

  /**
   * The reverse of __RequestStatus_enumToString. Matching is exact and case-sensitive, so
   * "completed" in lower case throws.
   */
  private fun toStatus(_value: String): RequestStatus = when (_value) {
    "IN_PROGRESS" -> RequestStatus.IN_PROGRESS
    "COMPLETED" -> RequestStatus.COMPLETED
    "ERROR" -> RequestStatus.ERROR
    "REJECTED" -> RequestStatus.REJECTED
    "CANCELED" -> RequestStatus.CANCELED
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: ${_value}")
  }

  public companion object {
    /**
     * Reports no converter classes; Converters is created directly in a field instead.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
