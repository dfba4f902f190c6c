/*
 * Implements AppDatabase on Room. It creates, drops and validates five SQLite tables. One of them,
 * ApplicationView, is an FTS4 full-text index whose content lives in Application and is kept
 * current by four triggers. Room drives the delegate from createOpenDelegate when the file is
 * created, opened, migrated or checked, and createAllTables and onPostMigrate must install the
 * same trigger set that onPreMigrate removes. DAO objects are built lazily from this instance and
 * returned by the five accessor methods at the end.
 */
package group.sunfinance.app.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.FtsTableInfo
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.data.ApplicationDao
import app.data.ApplicationViewDao
import app.data.ApplicationDaoImpl
import app.data.ApplicationViewDaoImpl
import app.data.NotificationDao
import app.data.NotificationDaoImpl
import app.data.RefreshTokenDao
import app.data.RefreshTokenDaoImpl
import app.data.SyncInfoDao
import app.data.SyncInfoDaoImpl
import migration.AppDatabaseAutoMigration
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first access and then reused; Kotlin's default lazy is synchronized, so
   * concurrent callers share one instance per database object.
   */
  private val _applicationDao: Lazy<ApplicationDaoImpl> = lazy {
    ApplicationDaoImpl(this)
  }

  private val _refreshTokenDao: Lazy<RefreshTokenDaoImpl> = lazy {
    RefreshTokenDaoImpl(this)
  }

  private val _notificationDao: Lazy<NotificationDaoImpl> = lazy {
    NotificationDaoImpl(this)
  }

  private val _syncInfoDao: Lazy<SyncInfoDaoImpl> = lazy {
    SyncInfoDaoImpl(this)
  }

  private val _applicationViewDao: Lazy<ApplicationViewDaoImpl> = lazy {
    ApplicationViewDaoImpl(this)
  }

  /**
   * Passes schema version 2 and two hash strings. The first hash is the value createAllTables
   * writes into room_master_table, so change both together or Room will treat the stored schema as
   * unknown.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(2,
      "ae9b93f554646295dc79632d17ed0ed7", "9ca8b8b43eeee049207517e1636c3d54") {
    public override fun createAllTables(connection: SQLiteConnection) {
      // IF NOT EXISTS on every statement makes rerunning this method on a partly built file
      // harmless.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `SyncInfo` (`id` TEXT NOT NULL, `lastSyncedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `RefreshToken` (`userId` TEXT NOT NULL, `value` TEXT NOT NULL, `expiresAt` INTEGER NOT NULL, PRIMARY KEY(`userId`))")
      // AUTOINCREMENT means SQLite never reuses the id of a deleted notification for a new row.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `Notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `payload` TEXT, `read` INTEGER NOT NULL)")
      // The key is TEXT, so each row still carries SQLite's implicit integer rowid, and the FTS
      // triggers use that rowid as the index docid.
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `Application` (`id` TEXT NOT NULL, `incrementalId` INTEGER NOT NULL, `number` TEXT NOT NULL, `status` TEXT NOT NULL, `statusDescription` TEXT NOT NULL, `statusType` TEXT NOT NULL, `statusReason` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `nationalId` TEXT, `phoneNumber` TEXT, `clientName` TEXT, `email` TEXT, `device` TEXT, `imei` TEXT, PRIMARY KEY(`id`))")
      // With content=`Application` the index stores no text of its own and reads column values
      // back from Application by rowid. Columns id and createdAt are kept but not tokenized, so
      // MATCH never finds rows by them. This statement and the triggers must follow the
      // Application table they name.
      connection.execSQL(
          "CREATE VIRTUAL TABLE IF NOT EXISTS `ApplicationView` USING FTS4(`id` TEXT NOT NULL, `number` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `nationalId` TEXT, `phoneNumber` TEXT, `status` TEXT NOT NULL, tokenize=unicode61 `remove_diacritics=2`, content=`Application`, notindexed=`id`, notindexed=`createdAt`)")
      // An update runs in two halves. Changing the status of the row with rowid 7 first deletes
      // docid 7 here, and the AFTER UPDATE trigger then inserts docid 7 with the new values, so
      // the index never holds stale tokens.
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ApplicationView_BEFORE_UPDATE BEFORE UPDATE ON `Application` BEGIN DELETE FROM `ApplicationView` WHERE `docid`=OLD.`rowid`; END")
      // A deleted Application row loses its index entry before it disappears, while OLD values can
      // still be read.
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ApplicationView_BEFORE_DELETE BEFORE DELETE ON `Application` BEGIN DELETE FROM `ApplicationView` WHERE `docid`=OLD.`rowid`; END")
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ApplicationView_AFTER_UPDATE AFTER UPDATE ON `Application` BEGIN INSERT INTO `ApplicationView`(`docid`, `id`, `number`, `createdAt`, `nationalId`, `phoneNumber`, `status`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`number`, NEW.`createdAt`, NEW.`nationalId`, NEW.`phoneNumber`, NEW.`status`); END")
      // New rows enter the index with docid equal to their rowid, matching what the delete
      // triggers later remove.
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ApplicationView_AFTER_INSERT AFTER INSERT ON `Application` BEGIN INSERT INTO `ApplicationView`(`docid`, `id`, `number`, `createdAt`, `nationalId`, `phoneNumber`, `status`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`number`, NEW.`createdAt`, NEW.`nationalId`, NEW.`phoneNumber`, NEW.`status`); END")
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // The fixed id with INSERT OR REPLACE keeps exactly one row, so repeated runs overwrite the
      // hash instead of adding rows.
      connection.execSQL(
          "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ae9b93f554646295dc79632d17ed0ed7')")
    }

    // SQLite drops the four sync triggers together with Application, since they are attached to
    // it. room_master_table is left in place.
    public override fun dropAllTables(connection: SQLiteConnection) {
      connection.execSQL("DROP TABLE IF EXISTS `SyncInfo`")
      connection.execSQL("DROP TABLE IF EXISTS `RefreshToken`")
      connection.execSQL("DROP TABLE IF EXISTS `Notification`")
      connection.execSQL("DROP TABLE IF EXISTS `Application`")
      connection.execSQL("DROP TABLE IF EXISTS `ApplicationView`")
    }

    public override fun onCreate(connection: SQLiteConnection) {
    }

    // Hooks Room's change tracking into each newly opened connection, so the tracker set up by
    // createInvalidationTracker can record writes.
    public override fun onOpen(connection: SQLiteConnection) {
      internalInitInvalidationTracker(connection)
    }

    // Re-creates the FTS content sync triggers once migration is done
    public override fun onPostMigrate(connection: SQLiteConnection) {
      // These four statements must stay identical to those in createAllTables. IF NOT EXISTS makes
      // this a no-op when a trigger is already present.
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ApplicationView_BEFORE_UPDATE BEFORE UPDATE ON `Application` BEGIN DELETE FROM `ApplicationView` WHERE `docid`=OLD.`rowid`; END")
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ApplicationView_BEFORE_DELETE BEFORE DELETE ON `Application` BEGIN DELETE FROM `ApplicationView` WHERE `docid`=OLD.`rowid`; END")
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ApplicationView_AFTER_UPDATE AFTER UPDATE ON `Application` BEGIN INSERT INTO `ApplicationView`(`docid`, `id`, `number`, `createdAt`, `nationalId`, `phoneNumber`, `status`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`number`, NEW.`createdAt`, NEW.`nationalId`, NEW.`phoneNumber`, NEW.`status`); END")
      connection.execSQL(
          "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ApplicationView_AFTER_INSERT AFTER INSERT ON `Application` BEGIN INSERT INTO `ApplicationView`(`docid`, `id`, `number`, `createdAt`, `nationalId`, `phoneNumber`, `status`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`number`, NEW.`createdAt`, NEW.`nationalId`, NEW.`phoneNumber`, NEW.`status`); END")
    }

    // Drops the FTS content sync triggers before migrating
    public override fun onPreMigrate(connection: SQLiteConnection) {
      // Without this, writes that a migration makes to Application would fire the triggers into
      // ApplicationView while either table's shape may be mid-change.
      dropFtsSyncTriggers(connection)
    }

    // Builds the expected description of each table and compares it with what the open file
    // reports. It stops at the first mismatch, so the message names only the earliest bad table,
    // in the order SyncInfo, RefreshToken, Notification, Application, ApplicationView.
    public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
      val _columnsSyncInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // Reads as column name, SQL type, NOT NULL flag, position in the primary key (1 for the sole
      // key column, 0 otherwise), and no default value.
      _columnsSyncInfo["id"] = TableInfo.Column("id", "TEXT", true, 1, null, 1)
      _columnsSyncInfo["lastSyncedAt"] = TableInfo.Column("lastSyncedAt", "INTEGER", true, 0,
          null, 1)
      val _foreignKeysSyncInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesSyncInfo: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoSyncInfo: TableInfo = TableInfo("SyncInfo", _columnsSyncInfo, _foreignKeysSyncInfo,
          _indicesSyncInfo)
      val _existingSyncInfo: TableInfo = TableInfo.read(connection, "SyncInfo")
      // Equality covers columns, foreign keys and indices. All three are compared even though the
      // last two sets are empty, so any index or foreign key added to the file also fails
      // validation.
      if (!_infoSyncInfo.equals(_existingSyncInfo)) {
        return ValidationResult(false,
            "SyncInfo(group.sunfinance.app.db.entities.SyncInfo).\n Expected:\n" + _infoSyncInfo +
            "\n Found:\n" + _existingSyncInfo)
      }
      val _columnsRefreshToken: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsRefreshToken["userId"] = TableInfo.Column("userId", "TEXT", true, 1, null, 1)
      _columnsRefreshToken["value"] = TableInfo.Column("value", "TEXT", true, 0, null, 1)
      _columnsRefreshToken["expiresAt"] = TableInfo.Column("expiresAt", "INTEGER", true, 0,
          null, 1)
      val _foreignKeysRefreshToken: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesRefreshToken: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoRefreshToken: TableInfo = TableInfo("RefreshToken", _columnsRefreshToken,
          _foreignKeysRefreshToken, _indicesRefreshToken)
      val _existingRefreshToken: TableInfo = TableInfo.read(connection, "RefreshToken")
      if (!_infoRefreshToken.equals(_existingRefreshToken)) {
        return ValidationResult(false,
            "RefreshToken(group.sunfinance.app.db.entities.RefreshToken).\n Expected:\n" +
            _infoRefreshToken + "\n Found:\n" + _existingRefreshToken)
      }
      val _columnsNotification: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsNotification["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)
      // userId and payload are the only nullable Notification columns, matching the CREATE
      // statement above.
      _columnsNotification["userId"] = TableInfo.Column("userId", "TEXT", false, 0, null, 1)
      _columnsNotification["title"] = TableInfo.Column("title", "TEXT", true, 0, null, 1)
      _columnsNotification["message"] = TableInfo.Column("message", "TEXT", true, 0, null, 1)
      _columnsNotification["createdAt"] = TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1)
      _columnsNotification["payload"] = TableInfo.Column("payload", "TEXT", false, 0, null, 1)
      // read is stored as INTEGER and declared NOT NULL.
      _columnsNotification["read"] = TableInfo.Column("read", "INTEGER", true, 0, null, 1)
      val _foreignKeysNotification: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesNotification: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoNotification: TableInfo = TableInfo("Notification", _columnsNotification,
          _foreignKeysNotification, _indicesNotification)
      val _existingNotification: TableInfo = TableInfo.read(connection, "Notification")
      if (!_infoNotification.equals(_existingNotification)) {
        return ValidationResult(false,
            "Notification(group.sunfinance.app.db.entities.Notification).\n Expected:\n" +
            _infoNotification + "\n Found:\n" + _existingNotification)
      }
      val _columnsApplication: MutableMap<String, TableInfo.Column> = mutableMapOf()
      // incrementalId is a plain NOT NULL integer and not part of the key; only id holds
      // primary-key position 1.
      _columnsApplication["id"] = TableInfo.Column("id", "TEXT", true, 1, null, 1)
      _columnsApplication["incrementalId"] = TableInfo.Column("incrementalId", "INTEGER",
          true, 0, null, 1)
      _columnsApplication["number"] = TableInfo.Column("number", "TEXT", true, 0, null, 1)
      _columnsApplication["status"] = TableInfo.Column("status", "TEXT", true, 0, null, 1)
      _columnsApplication["statusDescription"] = TableInfo.Column("statusDescription", "TEXT",
          true, 0, null, 1)
      _columnsApplication["statusType"] = TableInfo.Column("statusType", "TEXT", true, 0, null, 1)
      _columnsApplication["statusReason"] = TableInfo.Column("statusReason", "TEXT", false, 0,
          null, 1)
      _columnsApplication["createdAt"] = TableInfo.Column("createdAt", "INTEGER", true, 0,
          null, 1)
      _columnsApplication["updatedAt"] = TableInfo.Column("updatedAt", "INTEGER", true, 0,
          null, 1)
      _columnsApplication["nationalId"] = TableInfo.Column("nationalId", "TEXT", false, 0,
          null, 1)
      _columnsApplication["phoneNumber"] = TableInfo.Column("phoneNumber", "TEXT", false, 0,
          null, 1)
      _columnsApplication["clientName"] = TableInfo.Column("clientName", "TEXT", false, 0,
          null, 1)
      _columnsApplication["email"] = TableInfo.Column("email", "TEXT", false, 0, null, 1)
      _columnsApplication["device"] = TableInfo.Column("device", "TEXT", false, 0, null, 1)
      _columnsApplication["imei"] = TableInfo.Column("imei", "TEXT", false, 0, null, 1)
      val _foreignKeysApplication: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesApplication: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoApplication: TableInfo = TableInfo("Application", _columnsApplication,
          _foreignKeysApplication, _indicesApplication)
      val _existingApplication: TableInfo = TableInfo.read(connection, "Application")
      if (!_infoApplication.equals(_existingApplication)) {
        return ValidationResult(false,
            "Application(group.sunfinance.app.db.entities.Application).\n Expected:\n" +
            _infoApplication + "\n Found:\n" + _existingApplication)
      }
      // The FTS check uses column names only, without types or nullability, plus the options
      // parsed from the CREATE statement below.
      val _columnsApplicationView: MutableSet<String> = mutableSetOf()
      _columnsApplicationView.add("id")
      _columnsApplicationView.add("number")
      _columnsApplicationView.add("createdAt")
      _columnsApplicationView.add("nationalId")
      _columnsApplicationView.add("phoneNumber")
      _columnsApplicationView.add("status")
      // This SQL must match the statement in createAllTables. The tokenizer, content and
      // notindexed options are read from it and compared with those of the existing table.
      val _infoApplicationView: FtsTableInfo = FtsTableInfo("ApplicationView",
          _columnsApplicationView,
          "CREATE VIRTUAL TABLE IF NOT EXISTS `ApplicationView` USING FTS4(`id` TEXT NOT NULL, `number` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `nationalId` TEXT, `phoneNumber` TEXT, `status` TEXT NOT NULL, tokenize=unicode61 `remove_diacritics=2`, content=`Application`, notindexed=`id`, notindexed=`createdAt`)")
      val _existingApplicationView: FtsTableInfo = FtsTableInfo.read(connection,
          "ApplicationView")
      if (!_infoApplicationView.equals(_existingApplicationView)) {
        return ValidationResult(false,
            "ApplicationView(group.sunfinance.app.db.entities.ApplicationView).\n Expected:\n" +
            _infoApplicationView + "\n Found:\n" + _existingApplicationView)
      }
      // Reached only when all five tables matched.
      return ValidationResult(true, null)
    }
  }

  public override fun clearAllTables() {
    // The false flag skips foreign-key handling, which fits a schema that declares none. Rows are
    // emptied but the tables and triggers stay.
    super.performClear(false, "SyncInfo", "RefreshToken", "Notification", "Application",
        "ApplicationView")
  }

  /**
   * The spec map is ignored and the list holds a single migration, consistent with the empty spec
   * set required below.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf(AppDatabaseAutoMigration())

  /**
   * Maps ApplicationView to Application as a shadow relation, so observers of queries on the index
   * are notified when Application changes. The remaining arguments list all five tracked tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this,
      mapOf("ApplicationView" to "Application"), mapOf(), "SyncInfo", "RefreshToken",
      "Notification", "Application", "ApplicationView")

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  /**
   * Each DAO contributes the converter classes it needs, keyed by its interface, so Room can check
   * that they were supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(ApplicationDao::class to ApplicationDaoImpl.getRequiredConverters(), RefreshTokenDao::class to RefreshTokenDaoImpl.getRequiredConverters(), NotificationDao::class to NotificationDaoImpl.getRequiredConverters(), SyncInfoDao::class to SyncInfoDaoImpl.getRequiredConverters(), ApplicationViewDao::class to ApplicationViewDaoImpl.getRequiredConverters())

  /**
   * Each accessor forces its lazy field, so the first call constructs the DAO and later calls
   * return the same object.
   */
  public override fun applicationDao(): ApplicationDao = _applicationDao.value

  public override fun applicationViewDao(): ApplicationViewDao = _applicationViewDao.value

  public override fun notificationDao(): NotificationDao = _notificationDao.value

  public override fun refreshTokenDao(): RefreshTokenDao = _refreshTokenDao.value

  public override fun syncInfoDao(): SyncInfoDao = _syncInfoDao.value
}
