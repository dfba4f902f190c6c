/*
 * Gives running script code its scope. Subclasses supply the realm, strict mode, the receiver and
 * binding storage, and the concrete methods apply the script's value rules through evaluateNumber,
 * toBoolean and asText. add, subtract and multiply first try elementWise, which handles List
 * operands by calling the same operator on each item. Otherwise they join text or pass the numbers
 * to arithmetic.
 */
package app.eval.flow

import js.errors.JsThrownException
import js.runtime.BooleanValue
import js.runtime.JsError
import js.runtime.JsNumber
import js.runtime.JsObject
import js.runtime.JsString
import js.runtime.JsValue
import js.runtime.JsValues
import js.runtime.JsArray
import js.runtime.NumberSupport
import js.runtime.UndefinedValue
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max

/**
 * What runtime code sees of the scope it runs in: its realm, `this`, its bindings, and the
 * operations on values (conversions, arithmetic, comparison) that follow the script's rules.
 */
abstract class Context2 : CoroutineScope {
    /**
     * Shared by the scopes of one runtime: RuntimeAccess.runtimeOf reads it, and
     * EvalSupport.toCallable takes its TypeError constructor from here.
     */
    abstract val realm: Realm

    abstract fun isStrict(): Boolean

    /** The receiver of the running call; null outside a method call. */
    abstract fun thisValue(): JsValue?

    abstract suspend fun isBindingAvailable(name: JsValue): Boolean

    abstract suspend fun resolveExportValue(name: JsValue): JsValue?

    abstract suspend fun initializeBinding(name: JsValue, value: JsValue?, assignmentType: VariableKind?)

    /** Removes a binding; a Const binding goes only when [force] is set, else false. */
    abstract suspend fun deleteBinding(name: JsValue, force: Boolean): Boolean

    /** Truthiness: false, 0, NaN, "", null and undefined are false; everything else is true. */
    fun toBoolean(value: Any?): Boolean = when (value) {
        // Raw Kotlin values are accepted as well as script values. A JsNumber recurses with its
        // raw Number, so JsNumber(-0.0) reaches the Number branch and gives false, because -0.0 !=
        // 0.0 is false.
        null, UndefinedValue -> false
        is BooleanValue -> value.value
        is JsNumber -> toBoolean(value.value)
        is Boolean -> value
        is Number -> value.toDouble().let { it != 0.0 && !it.isNaN() }
        is JsString -> value.isNotEmpty()
        is String -> value.isNotEmpty()
        else -> true
    }

    fun isFalsy(value: Any?): Boolean = !toBoolean(value)

    /** The number a value converts to: null is 0, undefined and non-numeric text are NaN. */
    fun evaluateNumber(value: JsValue?): Number = when (value) {
        // Whole results are Long (0L, 1L) and missing numbers are Double.NaN, and arithmetic
        // relies on that split to keep whole sums whole. Text is trimmed first, so "   " gives 0L
        // and " 12 " is parsed as "12".
        null -> 0L
        is JsNumber -> value.value
        is BooleanValue -> if (value.value) 1L else 0L
        is JsString -> value.value.trim().let { if (it.isEmpty()) 0L else NumberSupport.parse(it) }
        // An empty array is 0 and a one-item array is its item; longer ones have no number.
        is JsArray -> when (value.size) {
            0 -> 0L
            // Recursion unwraps nested single items, so [["5"]] becomes evaluateNumber("5").
            1 -> evaluateNumber(value[0])
            else -> Double.NaN
        }
        else -> Double.NaN
    }

    /** The number as an Int, NaN giving 0. */
    fun toInt(value: JsValue?): Int = evaluateNumber(value).toInt()

    /** The text a value converts to, as string concatenation shows it. */
    fun asText(value: JsValue?): String = value?.toString() ?: "null"

    /** The Kotlin form of a value: a Number for a number, a List for an array. */
    fun eval(value: JsValue?): Any? = value?.toNative(this)

    /** `a + b`: text joins when either side is text or an object, numbers add. */
    fun add(a: JsValue?, b: JsValue?): JsValue = elementWise(a, b, ::add) ?: when {
        // Reached only when elementWise returned null. A null side is "null" when joined with text
        // but 0 in arithmetic, so null + null gives Long 0.
        a is CharSequence || b is CharSequence || a is JsObject || b is JsObject ->
            JsValues.fromString(asText(a) + asText(b))
        else -> arithmetic(a, b, Long::plus, Double::plus)
    }

    fun subtract(a: JsValue?, b: JsValue?): JsValue =
        elementWise(a, b, ::subtract) ?: arithmetic(a, b, Long::minus, Double::minus)

    fun multiply(a: JsValue?, b: JsValue?): JsValue =
        elementWise(a, b, ::multiply) ?: arithmetic(a, b, Long::times, Double::times)

    /**
     * Orders two values as `<` does: texts by their characters, anything else by number; null when
     * either number is NaN, since then no order holds.
     */
    fun compare(a: JsValue?, b: JsValue?): Int? {
        // String.compareTo orders by UTF-16 code units, so "B" sorts before "a" and "10" before
        // "9". Text against a number is compared as numbers.
        if (a is JsString && b is JsString) return a.value.compareTo(b.value)
        val x = evaluateNumber(a).toDouble()
        val y = evaluateNumber(b).toDouble()
        // Double.compareTo would rank NaN above every number, so returning null keeps NaN out of
        // any order.
        if (x.isNaN() || y.isNaN()) return null
        return x.compareTo(y)
    }

    fun createError(message: String): JsError = JsError(message)

    /** Throws a script value: an error as it is, any other value wrapped. */
    fun throwError(error: JsValue): Nothing = throw (error as? Throwable ?: JsThrownException(error))

    // Whole numbers stay Long; any Double operand makes the result a Double.
    private fun arithmetic(
        a: JsValue?,
        b: JsValue?,
        longOperation: (Long, Long) -> Long,
        doubleOperation: (Double, Double) -> Double,
    ): JsValue {
        val x = evaluateNumber(a)
        val y = evaluateNumber(b)
        // A Long 7 times a Double 0.5 takes the Double path and gives 3.5. Subtracting undefined
        // gives NaN, because undefined converts to NaN.
        return if (x is Long && y is Long) JsValues.fromNumber(longOperation(x, y))
        else JsValues.fromNumber(doubleOperation(x.toDouble(), y.toDouble()))
    }

    // Vector arithmetic of animation expressions: two arrays combine item by item, the shorter one
    // counting as 0 past its end, and an array with a single value applies it to every item. Null
    // when neither side is an array.
    private fun elementWise(a: JsValue?, b: JsValue?, operation: (JsValue?, JsValue?) -> JsValue): JsValue? {
        if (a !is List<*> && b !is List<*>) return null
        // A non-list side counts as length 0, so the longer list sets the size. item then pads a
        // shorter list with 0 but repeats a plain value: [1, 2, 3] + [10] gives [11, 2, 3], and
        // [1, 2] * 3 gives [3, 6].
        val size = max((a as? List<*>)?.size ?: 0, (b as? List<*>)?.size ?: 0)
        return JsValues.fromList(List(size) { operation(a.item(it), b.item(it)) })
    }

    /**
     * getOrNull cannot tell a missing item from a stored null, so both become the number 0.
     */
    private fun JsValue?.item(index: Int): JsValue? =
        if (this is List<*>) getOrNull(index) as JsValue? ?: JsValues.fromNumber(0) else this
}
