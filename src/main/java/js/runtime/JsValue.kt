/*
 * Values override only what they hold. By default, a value without a prototype reads every key as
 * undefined, holds no key and lists no own keys.
 */
package js.runtime

import app.eval.flow.Context2

/**
 * A value the script runtime works with. Kotlin null stands for the script's null; every other
 * value, undefined included, is a JsValue. Properties a value does not hold itself are looked up
 * on its prototype.
 */
interface JsValue {
    /** The name `typeof` gives. */
    val type: String
        get() = "object"

    /** The plain Kotlin form of this value (Long or Double, String, Boolean, List...). */
    fun toNative(runtime: Context2): Any? = this

    /** Where properties this value lacks are looked up; null ends the chain. */
    suspend fun getPrototype(runtime: Context2): JsValue? = null

    /** The property under [key], from the prototype chain; undefined when no one holds it. */
    suspend fun getProperty(key: JsValue, runtime: Context2): JsValue? {
        // Each call moves one prototype up, so for a chain a→b→c the first value that overrides
        // getProperty answers. Reaching a value with no prototype gives undefined.
        val prototype = getPrototype(runtime) ?: return UndefinedValue
        return prototype.getProperty(key, runtime)
    }

    /** True when this value or its prototype chain holds [key]. */
    suspend fun hasProperty(key: JsValue, runtime: Context2): Boolean =
        getPrototype(runtime)?.hasProperty(key, runtime) ?: false

    /** Primitives hold no own properties, so deleting reports success as scripts expect. */
    suspend fun deleteProperty(key: JsValue, runtime: Context2): Boolean = true

    /** Own property keys in the runtime's order; primitives have none. */
    suspend fun getSortedOwnKeys(
        runtime: Context2,
        onlyStrings: Boolean,
        onlyEnumerable: Boolean,
    ): List<JsValue> = emptyList()
}
