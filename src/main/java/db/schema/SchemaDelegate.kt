package db.schema

import z1.b_2

/**
 * Version and both identity hashes are fixed at construction and never change; the getters below
 * return them as given, so subclasses cannot alter them.
 */
abstract class SchemaDelegate constructor(
    private val version: Int,
    private val identityHash: String,
    private val legacyIdentityHash: String,
) : SchemaCallback {

    /** Outcome of a schema check; [message] describes the mismatch when [isValid] is false. */
    class ValidationResult(@JvmField val isValid: Boolean, @JvmField val message: String?)

    abstract fun createTables(connection: b_2)

    abstract fun dropTables(connection: b_2)

    abstract fun onPreMigrate(connection: b_2)

    abstract fun onPostMigrate(connection: b_2)

    abstract fun onValidateSchema(connection: b_2): ValidationResult

    abstract fun onCreate(connection: b_2)

    abstract fun onOpen(connection: b_2)

    fun getIdentityHash(): String = identityHash

    fun getLegacyIdentityHash(): String = legacyIdentityHash

    fun getVersion(): Int = version

}
