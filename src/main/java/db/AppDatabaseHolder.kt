package db

import database.DatabaseProvider
import group.sunfinance.app.db.AppDatabase

/**
 * Class that holds the instance of the database.
 */
class AppDatabaseHolder(private val database: AppDatabase) : DatabaseProvider {

}
