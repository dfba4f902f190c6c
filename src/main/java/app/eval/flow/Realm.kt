/*
 * Holds what one runtime shares, namely lazily built prototypes and its Error and TypeError
 * constructors. RuntimeAccess finds a context's Realm, and ErrorConstructor builds an error whose
 * message is the first script argument, converted by that context.
 */
package app.eval.flow

import js.runtime.JsError
import js.runtime.JsObject
import js.runtime.JsSymbols
import js.runtime.JsTypeError
import js.runtime.JsValue
import js.runtime.ScriptObject

/** Finds the realm a context runs in. */
object RuntimeAccess {
    fun runtimeOf(context: Context2): Realm = context.realm
}

/**
 * What all scopes of one runtime share: the prototypes of its values and its error constructors.
 * Each prototype is made on first use.
 */
class Realm {
    // The root of every prototype chain: its own __proto__ is null.
    private val objectPrototype by lazy { ScriptObject().apply { putValue(JsSymbols.protoKey(), null) } }
    /**
     * by lazy builds each prototype on first read and then hands the same object to every scope of
     * the realm.
     */
    private val booleanPrototype by lazy { ScriptObject("Boolean") }
    private val symbolPrototype by lazy { ScriptObject("Symbol") }
    private val setPrototype by lazy { ScriptObject("Set") }
    private val errors = ErrorConstructor { JsError(it) }
    private val typeError = ErrorConstructor { JsTypeError(it) }

    fun objectPrototype(): JsObject = objectPrototype

    fun booleanPrototype(): JsObject = booleanPrototype

    fun symbolPrototype(): JsObject = symbolPrototype

    fun setPrototype(): JsObject = setPrototype

    fun errors(): ErrorConstructor = errors

    fun typeError(): ErrorConstructor = typeError
}

/** Makes errors of one kind from script arguments, the first being the message. */
class ErrorConstructor(private val create: (String?) -> JsError) {
    /**
     * ?.let skips a null first item, so raise(listOf(null), context) gives a null message rather
     * than asText's "null". An empty list does the same.
     */
    fun raise(args: List<JsValue?>, context: Context2): JsError =
        create(args.firstOrNull()?.let(context::asText))
}
