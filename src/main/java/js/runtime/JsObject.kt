/*
 * Implementations must supply hasOwnProperty, getOwnProperty and the two put calls. The defaults
 * answer writability from the own entry and list entries by walking getSortedOwnKeys.
 */
package js.runtime

import app.eval.flow.Context2

/**
 * An object: a value with own properties that can be defined, written and deleted. The defaults
 * here are built from the own-property calls, so an object only has to supply those.
 */
interface JsObject : JsValue {
    suspend fun hasOwnProperty(key: JsValue, runtime: Context2): Boolean

    suspend fun getOwnProperty(key: JsValue): PropertyEntry?

    /** Defines or redefines an own property with the given attributes (null: not restricted). */
    suspend fun putOwnProperty(
        key: JsValue,
        value: PropertyValue,
        runtime: Context2,
        writable: Boolean?,
        enumerable: Boolean?,
        configurable: Boolean?,
    )

    /** Assignment (`obj[key] = value`), which respects read-only properties and accessors. */
    suspend fun putProperty(key: JsValue, value: JsValue?, receiver: Context2)

    fun isExtensible(): Boolean = true

    /**
     * Only an explicit writable = false refuses a write; a missing property or an unset attribute
     * counts as writable.
     */
    suspend fun isWritable(key: JsValue, runtime: Context2): Boolean =
        getOwnProperty(key)?.writable != false

    /** [key, value] pairs of the own enumerable string-keyed properties. */
    suspend fun getOwnEntries(runtime: Context2): List<List<JsValue?>> =
        getSortedOwnKeys(runtime, onlyStrings = true, onlyEnumerable = true)
            .map { listOf(it, getProperty(it, runtime)) }

    /**
     * Entry values are read with getProperty, not from the own entry. Each entry is a [key, value]
     * list, so index 1 is the value.
     */
    suspend fun getOwnValues(runtime: Context2): List<JsValue?> =
        getOwnEntries(runtime).map { it[1] }
}
