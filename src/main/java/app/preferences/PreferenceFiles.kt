/*
 * Builds a preferences DataStore whose file is prefs.preferences_pb in the app's private files
 * directory.
 */
package app.preferences

import android.content.Context
import app.di.createDataStore

fun getPreferencesDataStore(context: Context) =
    createDataStore(
        producePath = {
            context.filesDir.resolve("prefs.preferences_pb").absolutePath
        },
    )
