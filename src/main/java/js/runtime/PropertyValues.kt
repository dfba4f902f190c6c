/*
 * Separates what an own property stores from its attributes. PropertyValue reads and writes either
 * a stored value or through getter and setter chains, and PropertyEntry pairs one with its
 * optional flags.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.EvalChain

/** What an own property holds: a plain value or a getter/setter pair. */
sealed interface PropertyValue : JsValue {
    suspend fun read(runtime: Context2): JsValue?

    suspend fun write(value: JsValue?, runtime: Context2)
}

class DataValue(var value: JsValue?) : PropertyValue {
    override suspend fun read(runtime: Context2): JsValue? = value

    override suspend fun write(value: JsValue?, runtime: Context2) {
        // The value is replaced in place, so every holder of this DataValue sees the write.
        this.value = value
    }
}

/** A missing getter reads as undefined; a write without a setter is dropped. */
class AccessorValue(val get: EvalChain?, val set: EvalChain?) : PropertyValue {
    override suspend fun read(runtime: Context2): JsValue? {
        val getter = get ?: return UndefinedValue
        // The getter gets an empty argument list; the setter below gets the written value as its
        // only argument.
        return getter.call(emptyList(), runtime)
    }

    override suspend fun write(value: JsValue?, runtime: Context2) {
        set?.call(listOf(value), runtime)
    }
}

/** An own property: its value and its attributes, where null means the attribute was never set. */
class PropertyEntry(
    val value: PropertyValue,
    val configurable: Boolean? = null,
    val writable: Boolean? = null,
    val enumerable: Boolean? = null,
)
