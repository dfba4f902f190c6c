package js.runtime

import app.eval.flow.Context2
import app.eval.flow.EvalChain
import app.eval.flow.EvalSupport
import app.eval.flow.RuntimeAccess

fun PropertyEntry.toDescriptorObject(): JsObject {
    val builder = JsObjectBuilder("Object")
    when (val value = this.value) {
        is DataValue -> builder.put(JsValues.fromString("value"), value.value)
        is AccessorValue -> {
            builder.put(JsValues.fromString("get"), JsFunctions.create(name = "get") { context, _ ->
                value.read(context)
            })
            builder.put(JsValues.fromString("set"), JsFunctions.create(JsFunctions.param("v"), name = "set") { context, args ->
                value.write(args[0], context)
                UndefinedValue
            })
        }
    }
    // A flag that was never given counts as set.
    builder.put(JsValues.fromString("writable"), BooleanValue(writable != false))
    builder.put(JsValues.fromString("enumerable"), BooleanValue(enumerable != false))
    builder.put(JsValues.fromString("configurable"), BooleanValue(configurable != false))
    return builder.build()
}

/**
 * True when the descriptor has a "get" or "set" key.
 */
suspend fun checkAccessor(descriptor: JsValue, context: Context2): Boolean {
    return descriptor.hasProperty(JsValues.fromString("get"), context) ||
            descriptor.hasProperty(JsValues.fromString("set"), context)
}

suspend fun checkData(descriptor: JsValue, context: Context2): Boolean {
    return descriptor.hasProperty(JsValues.fromString("value"), context) ||
            descriptor.hasProperty(JsValues.fromString("writable"), context)
}

suspend fun defineOwnProperty(obj: JsValue, property: JsValue, descriptor: JsValue, context: Context2): Boolean {
    val current = (obj as? JsObject)?.getOwnProperty(property)
    val extensible = (obj as? JsObject)?.isExtensible() ?: false
    return validateAndApply(obj, property, extensible, descriptor, current, context)
}

suspend fun ensureSettable(target: JsValue, property: JsValue, value: JsValue, context: Context2) {
    // A false result from defineOwnProperty, including for any non-JsObject target, becomes a
    // TypeError that names the property.
    if (!defineOwnProperty(target, property, value, context)) {
        throw RuntimeAccess.runtimeOf(context).typeError()
            .raise(listOf(JsValues.fromString("Can't set property $property")), context)
    }
}

suspend fun validateAndApply(
    obj: JsValue,
    property: JsValue,
    extensible: Boolean,
    descriptor: JsValue,
    current: PropertyEntry?,
    context: Context2
): Boolean {
    // With no existing property the definition is refused when obj is not extensible; an undefined
    // obj then reports success without any change. Reached through defineOwnProperty, a
    // non-JsObject obj has no current entry and counts as non-extensible, so it returns false
    // here.
    if (current == null) {
        if (!extensible) return false
        if (obj is UndefinedValue) return true

        // An accessor is built when either "get" or "set" is present; otherwise a data value is
        // stored, even when the descriptor has no "value" key.
        val newValue = if (checkAccessor(descriptor, context)) {
            AccessorValue(
                descriptor.getProperty(JsValues.fromString("get"), context)?.let(EvalSupport::toEvalChain),
                descriptor.getProperty(JsValues.fromString("set"), context)?.let(EvalSupport::toEvalChain)
            )
        } else {
            DataValue(descriptor.getProperty(JsValues.fromString("value"), context))
        }
        // The descriptor's get, set or value are read before this check, so those reads still run
        // when obj is rejected.
        if (obj !is JsObject) {
            throw RuntimeAccess.runtimeOf(context).typeError()
                .raise(listOf(JsValues.fromString("${obj} is not an object")), context)
        }
        val enumerable = descriptor.hasProperty(JsValues.fromString("enumerable"), context) &&
                context.toBoolean(descriptor.getProperty(JsValues.fromString("enumerable"), context))
        val configurable = descriptor.hasProperty(JsValues.fromString("configurable"), context) &&
                context.toBoolean(descriptor.getProperty(JsValues.fromString("configurable"), context))
        // Without a "writable" key the property is writable only when a "set" key is present.
        val writable = if (descriptor.hasProperty(JsValues.fromString("writable"), context)) {
            context.toBoolean(descriptor.getProperty(JsValues.fromString("writable"), context))
        } else {
            descriptor.hasProperty(JsValues.fromString("set"), context)
        }
        obj.putOwnProperty(property, newValue, context, writable, enumerable, configurable)
        return true
    }

    if (current.configurable == false) {
        if (descriptor.hasProperty(JsValues.fromString("configurable"), context) &&
            context.toBoolean(descriptor.getProperty(JsValues.fromString("configurable"), context))
        ) {
            return false
        }
        if (!checkData(descriptor, context) &&
            !checkAccessor(descriptor, context) && current.value !is AccessorValue
        ) {
            return true
        }
        if (current.value is AccessorValue) {
            // A fixed accessor is left as it is: data keys, or a "get" or "set" other than its own,
            // are refused.
            suspend fun keepsOwn(key: String, own: EvalChain?): Boolean =
                !descriptor.hasProperty(JsValues.fromString(key), context) ||
                    descriptor.getProperty(JsValues.fromString(key), context)?.let(EvalSupport::toEvalChain) == own
            return !checkData(descriptor, context) &&
                keepsOwn("get", current.value.get) && keepsOwn("set", current.value.set)
        } else if (current.writable == false) {
            if (descriptor.hasProperty(JsValues.fromString("writable"), context) &&
                context.toBoolean(descriptor.getProperty(JsValues.fromString("writable"), context))
            ) {
                return false
            }
            // Without a "value" key a non-writable, non-configurable data property is left as it is,
            // unless the descriptor would make it an accessor.
            if (!descriptor.hasProperty(JsValues.fromString("value"), context)) {
                return !checkAccessor(descriptor, context)
            }
            // A fixed data property is left as it is; only the value comparison decides.
            return EvalSupport.sameValue(
                descriptor.getProperty(JsValues.fromString("value"), context),
                current.value.read(context)
            )
        }
    }

    // From here a non-JsObject obj reports success without any change.
    if (obj is UndefinedValue || obj !is JsObject) return true

    // Absent "configurable" or "enumerable" keys keep the current property's flags rather than
    // resetting them.
    val configurable = if (descriptor.hasProperty(JsValues.fromString("configurable"), context)) {
        context.toBoolean(descriptor.getProperty(JsValues.fromString("configurable"), context))
    } else {
        current.configurable
    }
    val enumerable = if (descriptor.hasProperty(JsValues.fromString("enumerable"), context)) {
        context.toBoolean(descriptor.getProperty(JsValues.fromString("enumerable"), context))
    } else {
        current.enumerable
    }
    // When the "writable" key is absent this defaults to false, while the data branch below keeps a
    // data property's writability and makes one that was an accessor writable. A descriptor with
    // only "get" gives a non-writable accessor.
    val writable = descriptor.hasProperty(JsValues.fromString("writable"), context) &&
            context.toBoolean(descriptor.getProperty(JsValues.fromString("writable"), context))
    if (checkAccessor(descriptor, context)) {
        val newValue = AccessorValue(
            descriptor.getProperty(JsValues.fromString("get"), context)?.let(EvalSupport::toEvalChain),
            descriptor.getProperty(JsValues.fromString("set"), context)?.let(EvalSupport::toEvalChain)
        )
        // An accessor replacing a data property loses writability.
        val accessorWritable = if (current.value is DataValue && checkAccessor(descriptor, context)) {
            false
        } else {
            writable
        }
        obj.putOwnProperty(property, newValue, context, accessorWritable, enumerable, configurable)
        return true
    }
    // A data property defined again without a "value" or "writable" key keeps its value and writability.
    val newValue = if (descriptor.hasProperty(JsValues.fromString("value"), context) || current.value !is DataValue) {
        DataValue(descriptor.getProperty(JsValues.fromString("value"), context))
    } else {
        current.value
    }
    val dataWritable = if (!descriptor.hasProperty(JsValues.fromString("writable"), context)) {
        current.value !is DataValue || current.writable != false
    } else {
        context.toBoolean(descriptor.getProperty(JsValues.fromString("writable"), context))
    }
    obj.putOwnProperty(property, newValue, context, dataWritable, enumerable, configurable)
    return true
}
