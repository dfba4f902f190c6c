/*
 * Exposes a Context2's bindings as a JsObject, so property reads, writes, deletes and lookups
 * become binding operations. The context is fetched through thisRef on every call rather than
 * captured once.
 */
package app.eval.flow

import js.runtime.DataValue
import js.runtime.JsObject
import js.runtime.JsValue
import js.runtime.PropertyEntry
import js.runtime.PropertyValue

class DelegatingRecord(private val thisRef: ()->Context2) : JsObject {
    override suspend fun getProperty(name: JsValue, context: Context2): JsValue? {
        // Available bindings win; otherwise the inherited lookup runs, and it is passed the
        // context from thisRef instead of the caller's context.
        return if (thisRef().isBindingAvailable(name)){
            thisRef().resolveExportValue(name)
        }else super.getProperty(name, thisRef())
    }

    override suspend fun putOwnProperty(
        name: JsValue,
        render: PropertyValue,
        context: Context2,
        writable: Boolean?,
        enumerable: Boolean?,
        configurable: Boolean?
    ) {
        // The attribute flags are ignored; the value is read from render and stored as a binding
        // with no kind.
        putProperty(name, render.read(context), context)
    }

    override suspend fun hasProperty(name: JsValue, context: Context2) = thisRef().isBindingAvailable(name)

    override suspend fun deleteProperty(name: JsValue, context: Context2): Boolean {
        thisRef().deleteBinding(name, true)
        return true
    }
    override suspend fun putProperty(name: JsValue, value: JsValue?, context: Context2) {
        thisRef().initializeBinding(name, value, null)
    }

    override suspend fun getOwnProperty(name: JsValue): PropertyEntry? {
        val ctx = thisRef()
        if (!ctx.isBindingAvailable(name)) return null
        val value = getProperty(name, ctx)
        // Every binding is reported as writable, enumerable and configurable.
        return PropertyEntry(DataValue(value), true, true, true)
    }
    override suspend fun hasOwnProperty(name: JsValue, context: Context2): Boolean {
        return thisRef().isBindingAvailable(name)
    }

}
