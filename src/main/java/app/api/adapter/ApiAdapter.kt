/*
 * Exposes an Api as an Executor: execute casts its argument to Credentials and hands it to
 * request.
 */
package app.api.adapter

import api.Api
import api.Executor
import auth.Credentials

class ApiAdapter(private val api: Api): Executor {
    override suspend fun execute(o: Any?): Any? =
        request(o as Credentials)

    suspend fun request(credentials: Credentials): Any? =
        api.request(credentials)
}
