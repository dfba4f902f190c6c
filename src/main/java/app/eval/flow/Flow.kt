/*
 * Runs script code against a Context2: a Flow is executed with a scope, and flow builds one from a
 * lambda that has the scope as receiver. EvalChain is the callable value. FlowBuilder wraps a
 * lambda as one, and EvalSupport converts a value into one or throws a TypeError.
 */
package app.eval.flow

import js.runtime.JsFunctions
import js.runtime.JsNumber
import js.runtime.JsTypeError
import js.runtime.JsValue
import js.runtime.JsValues
import js.runtime.UndefinedValue

/** A piece of script that yields a value when run in a scope. */
abstract class Flow {
    abstract suspend fun execute(scope: Context2): JsValue?

    suspend fun evaluate(scope: Context2): JsValue? = execute(scope)
}

/** A flow whose work is [block], run with the scope as receiver. */
fun flow(block: suspend Context2.() -> JsValue?): Flow = object : Flow() {
    // Nothing is kept between runs; each execute calls block again with the scope it is given.
    override suspend fun execute(scope: Context2): JsValue? = scope.block()
}

/** A value scripts can call. Without a receiver, `this` is null. */
interface EvalChain : JsValue {
    override val type: String
        get() = "function"

    suspend fun call(thisArg: JsValue?, args: List<JsValue?>, runtime: Context2): JsValue?

    suspend fun call(args: List<JsValue?>, runtime: Context2): JsValue? = call(null, args, runtime)
}

/**
 * Returns null instead of throwing, and toCallable turns that null into the realm's TypeError.
 */
fun toEvalChainOrNull(value: JsValue?): EvalChain? = value as? EvalChain

object FlowBuilder {
    /** An anonymous function; a null argument reaches [body] as undefined. */
    fun create(body: suspend (Context2, List<JsValue>) -> JsValue?): EvalChain =
        JsFunctions.create { context, args -> body(context, args.map { it ?: UndefinedValue }) }
}

/**
 * The two conversions fail differently: toEvalChain throws its own JsTypeError, while toCallable
 * raises the error through the context's realm, passing the message as a script argument.
 */
object EvalSupport {
    /** An accessor function from a descriptor: undefined means none; any other non-function is a TypeError. */
    fun toEvalChain(value: JsValue): EvalChain? = when (value) {
        is EvalChain -> value
        UndefinedValue -> null
        else -> throw JsTypeError("$value is not a function")
    }

    /** The value as a function, or the realm's TypeError. */
    fun toCallable(value: JsValue?, context: Context2): EvalChain = toEvalChainOrNull(value)
        ?: throw RuntimeAccess.runtimeOf(context).typeError()
            .raise(listOf(JsValues.fromString("$value is not a function")), context)

    /** SameValue: equality, except that NaN equals NaN, 0 differs from -0, and 1 equals 1.0. */
    fun sameValue(a: JsValue?, b: JsValue?): Boolean =
        if (a is JsNumber && b is JsNumber) a.value.toDouble().compareTo(b.value.toDouble()) == 0
        else a == b
}
