/*
 * Implements the ApplicationView queries against Room's connection API. Each public query hands
 * its SQL to a private helper that wraps the work in createFlow, which runs the block on a
 * connection and runs it again after writes to the listed table. The block prepares the statement,
 * binds any argument, resolves column positions, steps through the rows mapping each to an
 * ApplicationView, and closes the statement in finally. The two helpers differ only in binding;
 * the row mapping, the createdAt conversion through Converters and the status mapping are the same
 * in both.
 */
package app.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import app.application.ApplicationView
import app.application.RequestStatus
import app.converters.Converters
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import kotlinx.datetime.LocalDateTime

/**
 * Reads ApplicationView rows; both queries return Flows that Room re-runs whenever the
 * ApplicationView table changes, so collectors get a fresh list after each write.
 */
internal class ApplicationViewDaoImpl(
  private val database: RoomDatabase,
) : ApplicationViewDao {
  /**
   * One instance serves every run of both queries; Converters has no fields, so runs share it
   * without affecting one another.
   */
  private val converters = Converters()

  override fun search(queryString: String): Flow<List<ApplicationView>> {
    // The user text is bound as a parameter and '*' is appended in SQL, so the last term matches
    // as a prefix, e.g. "12" finds "1234". Results are capped at 25 rows.
    return searchApplications(
      sql = "SELECT * FROM ApplicationView WHERE ApplicationView MATCH ? || '*' LIMIT 25",
      queryString = queryString,
    )
  }

  /**
   * Its SQL has no placeholder, so the helper binds nothing.
   */
  override fun getRecentViews(): Flow<List<ApplicationView>> {
    return getRecentApplications(
      sql = "SELECT * FROM ApplicationView ORDER BY createdAt DESC LIMIT 25",
    )
  }

  /**
   * The SQL comes from the caller, so it must keep one placeholder and return the six columns
   * mapped below.
   */
  private fun searchApplications(
    sql: String,
    queryString: String,
  ): Flow<List<ApplicationView>> {
    // Only writes to these tables trigger a re-query, so this must name the table read in the FROM
    // clause.
    val _tables = arrayOf<String>("ApplicationView")

    // With inTransaction = false the read is not wrapped in a transaction; each emission is the
    // full list from one run of the block.
    return createFlow(
      db = database,
      inTransaction = false,
      tableNames = _tables,
    ) { _connection ->
      val _stmt = _connection.prepare(sql)
      try {
        var _argIndex = 1
        // The query has exactly one placeholder, at index 1.
        _stmt.bindText(_argIndex, queryString)
        // Column positions are looked up once per run, before stepping; a renamed or dropped
        // column throws here rather than inside the loop.
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfNationalId = getColumnIndexOrThrow(_stmt, "nationalId")
        val _columnIndexOfPhoneNumber = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
        // Built fresh on every run, so each emission is a new list, and no matching rows emit an
        // empty list rather than nothing.
        val _result = mutableListOf<ApplicationView>()
        // step() returns false after the last row, ending the loop; with no rows the body never
        // runs.
        while (_stmt.step()) {
          val _item: ApplicationView
          // id and number are read without a NULL check, unlike the nullable columns below.
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          val _tmpCreatedAt: LocalDateTime
          // Read as a nullable Long, so a NULL column reaches the converter as null rather than as
          // the 0 SQLite would return for it.
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          // A NULL createdAt, or a value the converter turns into null, throws, and that fails the
          // whole emission, not just the one row.
          _tmpCreatedAt = converters.fromTimestamp(_tmp)
            ?: error("Expected NON-NULL 'kotlinx.datetime.LocalDateTime', but it was NULL.")

          // nationalId and phoneNumber may be NULL; isNull is checked first so they map to Kotlin
          // null.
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

          val _tmpStatus: RequestStatus
          // Any status text outside the known names throws, so one bad row fails the whole list.
          _tmpStatus = __RequestStatus_1_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          _item = ApplicationView(
            id = _tmpId,
            number = _tmpNumber,
            createdAt = _tmpCreatedAt,
            nationalId = _tmpNationalId,
            phoneNumber = _tmpPhoneNumber,
            status = _tmpStatus,
          )
          _result.add(_item)
        }
        // The block's last expression is what the flow emits.
        _result
      } finally {
        // Runs even when mapping throws, so the statement is never left open.
        _stmt.close()
      }
    }
  }

  /**
   * The same mapping as searchApplications without the binding step; a change to the row mapping
   * must be made in both.
   */
  private fun getRecentApplications(sql: String): Flow<List<ApplicationView>> {
    val _tables = arrayOf<String>("ApplicationView")

    // Names the same table as searchApplications, so recent views also refresh after any write to
    // ApplicationView.
    return createFlow(
      db = database,
      inTransaction = false,
      tableNames = _tables,
    ) { _connection ->
      val _stmt = _connection.prepare(sql)
      try {
        // Columns are looked up by name, so their order in the SQL does not matter.
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfNationalId = getColumnIndexOrThrow(_stmt, "nationalId")
        val _columnIndexOfPhoneNumber = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
        val _result = mutableListOf<ApplicationView>()
        while (_stmt.step()) {
          val _item: ApplicationView
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: String
          _tmpNumber = _stmt.getText(_columnIndexOfNumber)
          val _tmpCreatedAt: LocalDateTime
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreatedAt)
          }
          _tmpCreatedAt = converters.fromTimestamp(_tmp)
            ?: error("Expected NON-NULL 'kotlinx.datetime.LocalDateTime', but it was NULL.")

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

          val _tmpStatus: RequestStatus
          _tmpStatus = __RequestStatus_1_stringToEnum(_stmt.getText(_columnIndexOfStatus))
          _item = ApplicationView(
            id = _tmpId,
            number = _tmpNumber,
            createdAt = _tmpCreatedAt,
            nationalId = _tmpNationalId,
            phoneNumber = _tmpPhoneNumber,
            status = _tmpStatus,
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches the stored text exactly, including case. A new RequestStatus constant needs a branch
   * here, or rows holding it will throw.
   */
  private fun __RequestStatus_1_stringToEnum(_value: String): RequestStatus = when (_value) {
    "COMPLETED" -> RequestStatus.COMPLETED
    "IN_PROGRESS" -> RequestStatus.IN_PROGRESS
    "ERROR" -> RequestStatus.ERROR
    "REJECTED" -> RequestStatus.REJECTED
    "CANCELED" -> RequestStatus.CANCELED
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $_value")
  }

  /**
   * Lists no converter classes for the database to supply; the Converters instance is created
   * directly in the field above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
