/*
 * Returns a Room builder rather than a database, so the caller can add options before building it.
 */
package storage

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import group.sunfinance.app.db.AppDatabase

/**
 * The Android side of building AppDatabase: names its file in the app's database folder. DI sets
 * the SQLite driver and builds it.
 */
class Builder(private val context: Context) {
    fun build(): RoomDatabase.Builder<AppDatabase> =
        Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)

    private companion object {
        // If this name changes, Room opens a new, empty file in place of the old one.
        const val DATABASE_NAME = "app_database.db"
    }
}
