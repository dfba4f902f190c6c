/*
 * Two single-method contracts for calls whose arguments and results are untyped, so callers cast
 * whatever comes back.
 */
package api

import auth.Credentials

/** A server call made with an agent's credentials; its answer is passed on untyped. */
interface Api {
    suspend fun request(credentials: Credentials): Any?
}

/** A call of one untyped argument, the form in which calls are handed around. */
interface Executor {
    suspend fun execute(o: Any?): Any?
}
