package app.http

import L8.h_2
import Q8.D_2
import Q8.E_2
import Q8.q_2
import c9.d_2
import io.ktor.utils.io.e_2
import kotlin.coroutines.CoroutineContext
import y8.f_2

/**
 * Every response property is read once from responseData when the object is built.
 */
class DefaultHttpResponse constructor(
    override val call: f_2,
    responseData: h_2
) : HttpResponse() {

    override val coroutineContext: CoroutineContext = responseData.b()

    override val version: E_2 = responseData.f()

    override val status: D_2 = responseData.g()

    override val headers: q_2 = responseData.c()

    override val requestTime: d_2 = responseData.d()

    override val responseTime: d_2 = responseData.e()

    // Falls back to an empty channel when the body is not a channel
    override val content: e_2 = responseData.a() as? e_2 ?: e_2.a.a()
}
