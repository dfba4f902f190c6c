// Stand-in for androidx.sqlite:sqlite-bundled's BundledSQLiteDriver. Its native SQLite is built for Android
// only and cannot load on a host JVM, so `BundledSQLiteDriver()` hands out the framework driver of
// sqlite-framework, which Robolectric runs. The app's database code stays unchanged.
// It is the framework driver itself, not a wrapper: framework connections are bound to the thread that began
// their transaction, and Room gives them the connection pool that respects this only when it sees an
// AndroidSQLiteDriver; its general pool moves a connection across threads and deadlocks on the first write.
package androidx.sqlite.driver.bundled

import androidx.sqlite.SQLiteDriver
import androidx.sqlite.driver.AndroidSQLiteDriver

/**
 * This is a function here, where sqlite-bundled has a class, so only construction works.
 */
@Suppress("FunctionName")
fun BundledSQLiteDriver(): SQLiteDriver = AndroidSQLiteDriver()
