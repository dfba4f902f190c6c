package app.keycache

/**
 * The step run before the migrations on the first emission. Values are stored in one layout so
 * far, so there is nothing to prepare.
 */
internal fun migrationStep(keyCache: KeyCache): suspend () -> Unit = unitSuspendLambda()

/** Brings stored values to the current layout; it is the only one so far, so nothing changes. */
internal suspend fun runMigrations(keyCache: KeyCache) {}
