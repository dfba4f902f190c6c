/*
 * Declares a DataRepository that holds a context, a data store and an HTTP client; its body is
 * empty.
 */
package app.data

import android.content.Context
import datastore.AppDataStore
import app.repository.DataRepository
import io.ktor.client.HttpClient

class AppDataRepository(
    private val context: Context,
    private val appDataStore: AppDataStore,
    private val httpClient: HttpClient,
) : DataRepository {

}
