/*
 * Holds a database schema's version and two identity hashes, and declares the connection callbacks
 * a subclass must supply to create, drop, migrate, validate and open its tables; every callback
 * receives the caller's SQLiteConnection.
 */
package db.schema

import androidx.room.RoomOpenDelegateMarker
import androidx.sqlite.SQLiteConnection

/**
 * The version and both hashes are fixed at construction and never change.
 */
abstract class SchemaDelegate constructor(
    private val version: Int,
    private val identityHash: String,
    private val legacyIdentityHash: String,
) : RoomOpenDelegateMarker {

    /** Outcome of a schema check; [message] describes the mismatch when [isValid] is false. */
    class ValidationResult(@JvmField val isValid: Boolean, @JvmField val message: String?)

    abstract fun createTables(connection: SQLiteConnection)

    abstract fun dropTables(connection: SQLiteConnection)

    abstract fun onPreMigrate(connection: SQLiteConnection)

    abstract fun onPostMigrate(connection: SQLiteConnection)

    abstract fun onValidateSchema(connection: SQLiteConnection): ValidationResult

    abstract fun onCreate(connection: SQLiteConnection)

    abstract fun onOpen(connection: SQLiteConnection)

    /**
     * Each getter returns its constructor value as given.
     */
    fun getIdentityHash(): String = identityHash

    fun getLegacyIdentityHash(): String = legacyIdentityHash

    fun getVersion(): Int = version

}
