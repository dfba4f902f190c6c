/*
 * Wraps a Kotlin lambda as a script function: each call runs the body in a fresh BaseContext over
 * the caller's runtime, with the receiver as this. JsFunctions builds such functions from
 * parameter lists.
 */
package js.runtime

import app.eval.flow.BaseContext
import app.eval.flow.Context2
import app.eval.flow.EvalChain
import app.eval.flow.Named

/** A declared parameter of a function. */
class JsParam(val name: String)

/**
 * A function scripts can call, whose work is a Kotlin [body]. The body runs in a scope of its own
 * whose `this` is the call's receiver.
 */
class JsFunction(
    override val name: String,
    private val params: List<JsParam>,
    private val body: suspend (Context2, List<JsValue?>) -> JsValue?,
) : EvalChain, Named {

    override suspend fun call(thisArg: JsValue?, args: List<JsValue?>, runtime: Context2): JsValue? =
        body(BaseContext(parent = runtime, receiver = thisArg), args)

    /**
     * "length" counts declared parameters, not the arguments a call passes; e.g.
     * create(param("a"), param("b")) has length 2 whatever it is called with.
     */
    override suspend fun getProperty(key: JsValue, runtime: Context2): JsValue? = when (key.toString()) {
        "name" -> JsValues.fromString(name)
        "length" -> JsValues.fromNumber(params.size)
        else -> super.getProperty(key, runtime)
    }

    /**
     * e.g. an anonymous two-parameter function prints "function (a, b) { [native code] }".
     */
    override fun toString(): String =
        "function $name(${params.joinToString { it.name }}) { [native code] }"
}

object JsFunctions {
    fun param(name: String): JsParam = JsParam(name)

    /** A function taking [params]; anonymous unless [name] is given. */
    fun create(
        vararg params: JsParam,
        name: String = "",
        body: suspend (Context2, List<JsValue?>) -> JsValue?,
    ): JsFunction = JsFunction(name, params.toList(), body)
}
