/*
 * Converts Kotlin values to script values: fromNative picks a converter by runtime type, and most
 * converters return an argument that is already a JsValue unchanged, wrapping it otherwise; map
 * and set contents convert recursively.
 */
package js.runtime

import js.errors.JsThrownException
import kotlinx.coroutines.Deferred

/** Script values made from Kotlin values. */
object JsValues {

fun fromRecord(regex: Regex): JsValue {
    val pattern = regex.pattern
    // Each Regex option maps to the first RegexFlag whose option matches; options with no such
    // flag are dropped, and the linked set keeps their order.
    val flags = regex.options.mapNotNullTo(linkedSetOf()) { option ->
        RegexFlag.entries.firstOrNull { runtimeFlag -> runtimeFlag.option == option }
    }
    return JsRegex(pattern, flags)
}

fun fromDynamic(value: Deferred<*>): JsValue =
    (value as? JsValue) ?: JsDynamic(value)

fun fromString(value: CharSequence): JsValue =
    (value as? JsValue) ?: JsString(value.toString())

fun fromNumber(value: Number): JsValue =
    (value as? JsValue) ?: run {
        // Int, Short and Byte widen to Long and Float to Double before wrapping, so 7 as an Int
        // becomes 7L and 0.5f becomes 0.5.
        val normalized = when (value) {
            is Int -> value.toLong()
            is Short -> value.toLong()
            is Byte -> value.toLong()
            is Float -> value.toDouble()
            else -> value
        }
        JsNumber(normalized)
    }

/**
 * A thrown script exception gives back its carried value, a JsError is kept as is, and any other
 * throwable becomes a JsError with its message and cause.
 */
fun fromThrowable(value: Throwable): JsValue = when (value) {
    is JsThrownException -> value.value()
    is JsError -> value
    else -> JsError(value.message, cause = value)
}

fun fromIterator(value: Iterator<*>): JsValue =
    (value as? JsValue) ?: JsIterator(value)

fun fromList(value: List<JsValue>): JsValue =
    (value as? JsValue) ?: JsArray(value.toMutableList())

fun fromMap(value: Map<*, *>): JsValue =
    (value as? JsValue) ?: ScriptObject(properties = value.entries.associate { (k, v) -> fromString(k.toString()) to fromNative(v) })

fun fromSet(value: Set<*>): JsValue =
    (value as? JsValue) ?: JsSetWrapper(value.mapTo(mutableSetOf()) { fromNative(it) })

fun fromBoolean(value: Boolean): JsValue {
    return BooleanValue(value)
}

fun fromByteArray(value: ByteArray): JsValue =
    fromList(value.map(::fromNumber))

fun fromDoubleArray(value: DoubleArray): JsValue =
    fromList(value.map(::fromNumber))

fun fromFloatArray(value: FloatArray): JsValue =
    fromList(value.map(::fromNumber))

fun fromLongArray(value: LongArray): JsValue =
    fromList(value.map(::fromNumber))

fun fromShortArray(value: ShortArray): JsValue =
    fromList(value.map(::fromNumber))

/** Any Kotlin value as a script value, by its type; null stays null. */
fun fromNative(value: Any?): JsValue? = when (value) {
    // JsValue is tested before the Kotlin types, so script values pass through as they are.
    null -> null
    is JsValue -> value
    is CharSequence -> fromString(value)
    is Number -> fromNumber(value)
    is Boolean -> fromBoolean(value)
    is List<*> -> JsArray(value.mapTo(mutableListOf()) { fromNative(it) })
    is Map<*, *> -> fromMap(value)
    is Set<*> -> fromSet(value)
    is Iterator<*> -> fromIterator(value)
    is Regex -> fromRecord(value)
    is Deferred<*> -> fromDynamic(value)
    is Throwable -> fromThrowable(value)
    else -> throw JsTypeError("${value::class.simpleName} has no script value")
}
}
