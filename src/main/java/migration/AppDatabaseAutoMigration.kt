/*
 * Runs four ALTER TABLE statements because SQLite adds one column per statement; existing
 * Application rows get NULL in each new column.
 */
package migration

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Room's auto migration of AppDatabase from schema 1 to 2: version 2 adds the nullable client and
 * device details (clientName, email, device, imei) to Application. The FTS sync triggers are
 * dropped before and re-created after this by AppDatabase_Impl's open delegate.
 */
class AppDatabaseAutoMigration : Migration(1, 2) {
    /**
     * Room runs this only when version 2 code opens a version 1 database.
     */
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `Application` ADD COLUMN `clientName` TEXT")
        connection.execSQL("ALTER TABLE `Application` ADD COLUMN `email` TEXT")
        connection.execSQL("ALTER TABLE `Application` ADD COLUMN `device` TEXT")
        connection.execSQL("ALTER TABLE `Application` ADD COLUMN `imei` TEXT")
    }
}
