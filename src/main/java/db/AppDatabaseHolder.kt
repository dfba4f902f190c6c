package db

import data.DataSource
import group.sunfinance.app.db.AppDatabase

/**
 * Class that holds the instance of the database.
 */
class AppDatabaseHolder(private val database: AppDatabase) : DataSource {

}
