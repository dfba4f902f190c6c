/*
 * Lists the five entity classes Room stores as tables and exposes one DAO per concern through
 * abstract accessors, which Room implements. The schema is at version 2. A version-1 database is
 * upgraded in place by the declared AutoMigration, which Room derives from the two versions'
 * exported schemas. Changing any entity therefore means raising the version and adding a migration
 * for the new step.
 */
package group.sunfinance.app.db

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.application.Application2
import app.application.ApplicationView
import app.application.Notification
import app.application.RefreshToken
import app.application.SyncInfo
import app.converters.Converters
import app.data.ApplicationDao
import app.data.ApplicationViewDao
import app.data.NotificationDao
import app.data.RefreshTokenDao
import app.data.SyncInfoDao

/**
 * The app's Room database. Nothing runs Room's annotation processor here: [AppDatabase_Impl] beside
 * this class is the generated code, and Room.databaseBuilder finds it by name, so both must stay in
 * this package.
 */
@Database(
    entities = [
        SyncInfo::class,
        RefreshToken::class,
        Notification::class,
        Application2::class,
        ApplicationView::class,
    ],
    version = 2,
    autoMigrations = [AutoMigration(from = 1, to = 2)],
)
/**
 * Converters supplies the conversions for column types Room cannot store directly, for every
 * entity and DAO of this database.
 */
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun applicationDao(): ApplicationDao

    /** Full-text search over the ApplicationView index. */
    abstract fun applicationViewDao(): ApplicationViewDao

    abstract fun notificationDao(): NotificationDao

    abstract fun refreshTokenDao(): RefreshTokenDao

    /** The sync watermarks (SyncInfo rows). */
    abstract fun syncInfoDao(): SyncInfoDao
}
