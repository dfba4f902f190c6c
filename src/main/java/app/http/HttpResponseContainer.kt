package app.http

import f9.a_2

/**
 * Pairs an untyped response value with its expected type.
 */
data class HttpResponseContainer(
    val expectedType: a_2,
    val response: Any
)
