package database

/**
 * Gives access to the app's database; DI binds db.AppDatabaseHolder under this type.
 */
interface DatabaseProvider
