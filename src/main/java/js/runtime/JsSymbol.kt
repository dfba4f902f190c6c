/*
 * A symbol value that holds only its description, reports the type "symbol", and takes its
 * prototype from the runtime reached through the context.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.RuntimeAccess

/**
 * As a value class, two symbols with the same description are equal, so equality goes by
 * description, not identity.
 */
@JvmInline
value class JsSymbol(
    private val description: String
) : JsValue {
    override val type: String
        get() = "symbol"

    override fun toString(): String = "Symbol($description)"

    override suspend fun getPrototype(context: Context2): JsValue? =
        RuntimeAccess.runtimeOf(context).symbolPrototype()

    companion object {
        private val toPrimitiveKey = JsSymbol("Symbol.toPrimitive")
        private val toStringTagKey = JsSymbol("Symbol.toStringTag")
        private val iteratorKey = JsSymbol("Symbol.iterator")
        private val matchKey = JsSymbol("Symbol.match")

        // Maps names without the Symbol. prefix to the same four instances that the getters below
        // return.
        val wellKnownSymbols: Map<String, JsSymbol> = mapOf(
            "toPrimitive" to toPrimitiveKey,
            "toStringTag" to toStringTagKey,
            "iterator" to iteratorKey,
            "match" to matchKey
        )

        val toPrimitive: JsSymbol get() = toPrimitiveKey
        val toStringTag: JsSymbol get() = toStringTagKey
        val iterator: JsSymbol get() = iteratorKey
        val match: JsSymbol get() = matchKey
    }
}
