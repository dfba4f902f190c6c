package storage

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import group.sunfinance.app.db.AppDatabase

/**
 * Starts the Room builder of the app's database file; DI sets the SQLite driver and builds it.
 */
class Builder(private val context: Context) {
    fun build(): RoomDatabase.Builder<AppDatabase> =
        Room.databaseBuilder<AppDatabase>(context.applicationContext, context.getDatabasePath(DATABASE_NAME).absolutePath)

    private companion object {
        const val DATABASE_NAME = "sales_agent.db"
    }
}
