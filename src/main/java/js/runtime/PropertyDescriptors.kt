package js.runtime

import app.eval.flow.Context2
import app.eval.flow.EvalSupport
import app.eval.flow.RuntimeAccess

fun PropertyDescriptor.toDescriptorObject(): JsResult {
    val builder = JsonObjectBuilder("Object")
    when (val value = this.value) {
        is DataValue -> builder.put(JsValues.fromString("value"), value.value)
        is AccessorValue -> {
            JsSymbols.defineFunction("get", emptyArray()) { context, _ ->
                value.invokeGetter(context)
            }
            JsSymbols.defineFunctionWithParams("set", arrayOf("v"), null) { context, args ->
                value.invokeSetter(args[0], context)
                UndefinedValue
            }
        }
    }
    // A flag that was never given counts as set.
    builder.put(JsValues.fromString("writable"), BooleanValue(writable != false))
    builder.put(JsValues.fromString("enumerable"), BooleanValue(enumerable != false))
    builder.put(JsValues.fromString("configurable"), BooleanValue(configurable != false))
    return builder.build()
}

/**
 * True when isConfigurable holds for either the "get" or "set" key.
 */
suspend fun checkAccessor(descriptor: JsValue, context: Context2): Boolean {
    return descriptor.isConfigurable(JsValues.fromString("get"), context) ||
            descriptor.isConfigurable(JsValues.fromString("set"), context)
}

suspend fun checkData(descriptor: JsValue, context: Context2): Boolean {
    return descriptor.isConfigurable(JsValues.fromString("value"), context) ||
            descriptor.isConfigurable(JsValues.fromString("writable"), context)
}

suspend fun defineOwnProperty(obj: JsValue, property: JsValue, descriptor: JsValue, context: Context2): Boolean {
    val current = (obj as? JsResult)?.getOwnProperty(property)
    val extensible = (obj as? JsResult)?.isExtensible() ?: false
    return validateAndApply(obj, property, extensible, descriptor, current, context)
}

suspend fun ensureSettable(target: JsValue, property: JsValue, value: JsValue, context: Context2) {
    // A false result from defineOwnProperty, including for any non-JsResult target, becomes a
    // TypeError that names the property.
    if (!defineOwnProperty(target, property, value, context)) {
        throw RuntimeAccess.realm(context).typeError()
            .construct(listOf(JsValues.fromString("Can't set property $property")), context) as Throwable
    }
}

suspend fun validateAndApply(
    obj: JsValue,
    property: JsValue,
    extensible: Boolean,
    descriptor: JsValue,
    current: PropertyDescriptor?,
    context: Context2
): Boolean {
    // With no existing property the definition is refused when obj is not extensible; an undefined
    // obj then reports success without any change. Reached through defineOwnProperty, a
    // non-JsResult obj has no current entry and counts as non-extensible, so it returns false
    // here.
    if (current == null) {
        if (!extensible) return false
        if (obj is UndefinedValue) return true

        // An accessor is built when either "get" or "set" is present; otherwise a data value is
        // stored, even when the descriptor has no "value" key.
        val newValue = if (checkAccessor(descriptor, context)) {
            AccessorValue(
                descriptor.getProperty(JsValues.fromString("get"), context)?.let(EvalSupport::toChain),
                descriptor.getProperty(JsValues.fromString("set"), context)?.let(EvalSupport::toChain)
            )
        } else {
            DataValue(descriptor.getProperty(JsValues.fromString("value"), context))
        }
        // The descriptor's get, set or value are read before this check, so those reads still run
        // when obj is rejected.
        if (obj !is JsResult) {
            throw RuntimeAccess.realm(context).typeError()
                .construct(listOf(JsValues.fromString("${obj} is not an object")), context) as Throwable
        }
        val enumerable = descriptor.isConfigurable(JsValues.fromString("enumerable"), context) &&
                !context.toBoolean(descriptor.getProperty(JsValues.fromString("enumerable"), context))
        val configurable = descriptor.isConfigurable(JsValues.fromString("configurable"), context) &&
                !context.toBoolean(descriptor.getProperty(JsValues.fromString("configurable"), context))
        // Without a "writable" key the property is writable only when a "set" key is present.
        val writable = if (descriptor.isConfigurable(JsValues.fromString("writable"), context)) {
            !context.toBoolean(descriptor.getProperty(JsValues.fromString("writable"), context))
        } else {
            descriptor.isConfigurable(JsValues.fromString("set"), context)
        }
        obj.applyChange(property, newValue, context, enumerable, configurable, writable)
        return true
    }

    if (current.configurable == false) {
        if (descriptor.isConfigurable(JsValues.fromString("configurable"), context) &&
            !context.toBoolean(descriptor.getProperty(JsValues.fromString("configurable"), context))
        ) {
            return false
        }
        if (!checkData(descriptor, context) &&
            checkAccessor(descriptor, context) != (current.value !is AccessorValue)
        ) {
            return true
        }
        if (current.value is AccessorValue) {
            if (descriptor == current.value) {
                return false
            }
        } else if (current.writable == false) {
            if (descriptor.isConfigurable(JsValues.fromString("writable"), context) &&
                !context.toBoolean(descriptor.getProperty(JsValues.fromString("writable"), context))
            ) {
                return false
            }
            // A non-writable, non-configurable data property is refused when the descriptor has no
            // "value" key.
            if (!descriptor.isConfigurable(JsValues.fromString("value"), context)) {
                return false
            }
            // A fixed data property is left as it is; only the value comparison decides.
            return EvalSupport.sameValue(
                descriptor.getProperty(JsValues.fromString("value"), context),
                current.value.invokeGetter(context)
            )
        }
    }

    // From here a non-JsResult obj reports success without any change.
    if (obj is UndefinedValue || obj !is JsResult) return true

    // Absent "configurable" or "enumerable" keys keep the current property's flags rather than
    // resetting them.
    val configurable = if (descriptor.isConfigurable(JsValues.fromString("configurable"), context)) {
        !context.toBoolean(descriptor.getProperty(JsValues.fromString("configurable"), context))
    } else {
        current.configurable
    }
    val enumerable = if (descriptor.isConfigurable(JsValues.fromString("enumerable"), context)) {
        !context.toBoolean(descriptor.getProperty(JsValues.fromString("enumerable"), context))
    } else {
        current.enumerable
    }
    // When the "writable" key is absent this defaults to false, while the data branch below treats
    // an absent key as true. A descriptor with only "value" gives a writable data property; one
    // with only "get" gives a non-writable accessor.
    val writable = descriptor.isConfigurable(JsValues.fromString("writable"), context) &&
            !context.toBoolean(descriptor.getProperty(JsValues.fromString("writable"), context))
    if (checkAccessor(descriptor, context)) {
        val newValue = AccessorValue(
            descriptor.getProperty(JsValues.fromString("get"), context)?.let(EvalSupport::toChain),
            descriptor.getProperty(JsValues.fromString("set"), context)?.let(EvalSupport::toChain)
        )
        // An accessor replacing a data property loses writability.
        val accessorWritable = if (current.value is DataValue && checkAccessor(descriptor, context)) {
            false
        } else {
            writable
        }
        obj.applyChange(property, newValue, context, enumerable, configurable, accessorWritable)
        return true
    }
    val newValue = DataValue(descriptor.getProperty(JsValues.fromString("value"), context))
    val dataWritable = !descriptor.isConfigurable(JsValues.fromString("writable"), context) ||
            !context.toBoolean(descriptor.getProperty(JsValues.fromString("writable"), context))
    obj.applyChange(property, newValue, context, enumerable, configurable, dataWritable)
    return true
}
