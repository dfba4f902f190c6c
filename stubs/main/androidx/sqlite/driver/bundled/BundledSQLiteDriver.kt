// Stand-in for androidx.sqlite:sqlite-bundled's BundledSQLiteDriver. Its native SQLite is built for Android
// only and cannot load on a host JVM, so this class hands every connection on to the framework driver of
// sqlite-framework, which Robolectric runs. The app's database code stays unchanged.
package androidx.sqlite.driver.bundled

import androidx.sqlite.SQLiteDriver
import androidx.sqlite.driver.AndroidSQLiteDriver

class BundledSQLiteDriver : SQLiteDriver by AndroidSQLiteDriver()
