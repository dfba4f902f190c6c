/*
 * Turns script values into runtime objects and installs properties from descriptors. resolveValue
 * copies a value's own entries into a new ScriptObject. defineProperty reads a descriptor's get,
 * set, value, writable, enumerable and configurable keys, builds a data or accessor property from
 * them, and puts it on the target with its three flags.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.EvalSupport
import app.eval.flow.JsWrapperValue

object ObjectSupport {
    suspend fun resolveValue(context: Context2, o: Any?): Any? {
        return convertToMap(context, o)
    }

    suspend fun defineProperty(target: JsObject, context: Context2, key: JsValue, descriptor: JsValue) {
        definePropertyFromDescriptor(target, context, key, descriptor)
    }

    /**
     * Unwraps wrappers recursively until it reaches a number or an object; null and any other
     * value give an empty ScriptObject.
     */
    private suspend fun convertToMap(context: Context2, o: Any?): Any {
        return when (o) {
            is Number -> JsValues.fromNumber(o)
            is JsWrapperValue -> convertToMap(context, o.value)
            is JsObject -> {
                // Each entry is a [key, value] list
                val map = o.getOwnEntries(context).associate { it[0] as JsValue to it[1] }
                ScriptObject(properties = map)
            }

            else -> ScriptObject()
        }
    }

    private suspend fun definePropertyFromDescriptor(
        target: JsObject,
        context: Context2,
        key: JsValue,
        descriptor: JsValue
    ) {
        val hasGet = descriptor.hasProperty(JsString.of("get"), context)
        // A descriptor naming either get or set becomes an accessor, even if it also has a value;
        // a missing or null get or set stays null.
        val property: PropertyValue = if (hasGet || descriptor.hasProperty(JsString.of("set"), context)) {
            val getDescriptor = descriptor.getProperty(JsString.of("get"), context)
            val get = if (getDescriptor != null) EvalSupport.toEvalChain(getDescriptor) else null

            val setDescriptor = descriptor.getProperty(JsString.of("set"), context)
            val set = if (setDescriptor != null) EvalSupport.toEvalChain(setDescriptor) else null

            AccessorValue(get, set)
        } else {
            DataValue(descriptor.getProperty(JsString.of("value"), context))
        }

        // Left undecided (null) when there is no "writable" but a setter is described
        val readOnly: Boolean? = if (descriptor.hasProperty(JsString.of("writable"), context)) {
            // The flags are kept negated here (writable true gives readOnly false) and turned back
            // when passed on.
            !context.toBoolean(descriptor.getProperty(JsString.of("writable"), context))
        } else if (descriptor.hasProperty(JsString.of("set"), context)) {
            null
        } else {
            false
        }

        // A missing enumerable or configurable defaults to false here, so true is passed on. For
        // example, {value: 1} ends up writable, enumerable and configurable.
        var notEnumerable: Boolean? = false
        if (descriptor.hasProperty(JsString.of("enumerable"), context)) {
            notEnumerable = !context.toBoolean(descriptor.getProperty(JsString.of("enumerable"), context))
        }

        var notConfigurable: Boolean? = false
        if (descriptor.hasProperty(JsString.of("configurable"), context)) {
            notConfigurable = !context.toBoolean(descriptor.getProperty(JsString.of("configurable"), context))
        }

        // The negated flags are inverted back here. Only writable can arrive null: {set: f} gives
        // readOnly null, so no writable flag is passed.
        target.putOwnProperty(key, property, context, readOnly?.not(), notEnumerable?.not(), notConfigurable?.not())
    }
}
