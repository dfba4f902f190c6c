/*
 * Wipes every table on the IO dispatcher, so callers may invoke it from the main thread.
 */
package app.data

import group.sunfinance.app.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Database work beyond one table's DAO.
 */
class DbQueries(private val db: AppDatabase) {

    /** Drops every stored row, for when another agent signs in on this device. */
    suspend fun clearAll() = withContext(Dispatchers.IO) {
        db.clearAllTables()
    }
}
