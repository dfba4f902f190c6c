/*
 * Exercises the script runtime through a single BaseContext built on a root ExecutionScope. The
 * tests cover value conversion, property definition and its attribute rules, functions and
 * getters, and JSON parse and stringify. They also cover the colour, easing, seeded random and
 * noise functions. The runtime calls suspend, so each test runs inside runBlocking. The helpers
 * key and num wrap Kotlin values as script values. The descriptor helper builds the plain object
 * that defineOwnProperty reads as a property descriptor, and it holds only the keys it is given.
 */
package js.runtime

import androidx.compose.animation.core.LinearEasing
import app.eval.createFirstValueFlow
import app.eval.createIndexFlow
import app.eval.createSelectValueFlow
import app.eval.easedInterpolation
import app.eval.flow.BaseContext
import app.eval.flow.EvalChain
import app.eval.hexFunction
import app.eval.hslFunction
import app.eval.rgbFunction
import app.eval.scope.ExecutionScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ExpressionRuntimeTest {
    /**
     * This context is not strict, so writes to read-only properties through it are ignored; the
     * one strict check makes its own context.
     */
    private val rt = BaseContext(rootContext = ExecutionScope())

    private fun key(name: String) = JsValues.fromString(name)

    private fun num(value: Number) = JsValues.fromNumber(value)

    private fun descriptor(vararg entries: Pair<String, JsValue>) =
        JsObjectBuilder("Object").apply { entries.forEach { (name, value) -> put(key(name), value) } }.build()

    @Test
    fun valuesObjectsAndAFunction() = runBlocking<Unit> {
        // Values convert by the script's rules.
        assertEquals("a1", rt.asText(rt.add(key("a"), num(1))))
        // Text plus number concatenates, and surrounding spaces are trimmed before " 42 " is read
        // as the number 42.
        assertEquals(42L, rt.evaluateNumber(key(" 42 ")))
        // Adding two lists adds them item by item: [1 + 3, 2 + 4] = [4, 6].
        assertEquals(listOf(4L, 6L), rt.eval(rt.add(JsValues.fromList(listOf(num(1), num(2))), JsValues.fromList(listOf(num(3), num(4))))))

        // A read-only property ignores a plain write and refuses a strict one.
        val obj = ScriptObject()
        // This descriptor gives no configurable key.
        val descriptor = JsObjectBuilder("Object").apply {
            put(key("value"), num(1))
            put(key("writable"), JsValues.fromBoolean(false))
        }.build()
        ObjectSupport.defineProperty(obj, rt, key("x"), descriptor)
        obj.putProperty(key("x"), num(2), rt)
        assertEquals(num(1), obj.getProperty(key("x"), rt))
        assertThrows(JsError::class.java) { runBlocking { obj.putProperty(key("x"), num(2), BaseContext(strict = true)) } }
        // The descriptor rebuilt from the stored property still reports writable as false.
        assertEquals(false, rt.toBoolean(obj.getOwnProperty(key("x"))!!.toDescriptorObject().getProperty(key("writable"), rt)))

        // A function, called with a receiver, and installed as a getter.
        val scaled = JsFunctions.create(JsFunctions.param("by"), name = "scaled") { c, args ->
            c.multiply(c.thisValue()!!.getProperty(key("x"), c), args[0])
        }
        // With obj as the receiver, this.x is 1, so scaling by 3 gives 3.
        assertEquals(num(3), scaled.call(obj, listOf(num(3)), rt))
        // The length equals the number of declared parameters, here 1.
        assertEquals(num(1), scaled.getProperty(key("length"), rt))
        val getter = JsObjectBuilder("Object").apply { put(key("get"), JsFunctions.create { _, _ -> num(7) }) }.build()
        // A descriptor that holds only "get" defines an accessor property.
        assertEquals(true, defineOwnProperty(obj, key("y"), getter, rt))
        assertEquals(num(7), obj.getProperty(key("y"), rt))
        // The getter is fixed (configurable false): the same one is taken again, another or a value is
        // refused, and its descriptor shows it.
        assertEquals(true, defineOwnProperty(obj, key("y"), getter, rt))
        assertEquals(false, defineOwnProperty(obj, key("y"), descriptor("get" to JsFunctions.create { _, _ -> num(8) }), rt))
        assertEquals(false, defineOwnProperty(obj, key("y"), descriptor("value" to num(8)), rt))
        // The get function taken back from the descriptor still returns 7.
        assertEquals(num(7), (obj.getOwnProperty(key("y"))!!.toDescriptorObject().getProperty(key("get"), rt) as EvalChain).call(emptyList(), rt))
        // A missing key reads as UndefinedValue, not null.
        assertEquals(UndefinedValue, obj.getProperty(key("missing"), rt))
    }

    @Test
    fun attributesOnDefiningAgainAndKeyOrder() = runBlocking<Unit> {
        val yes = JsValues.fromBoolean(true)
        val no = JsValues.fromBoolean(false)
        val obj = ScriptObject()
        // The flags are kept as given, on a new property and when it is defined again.
        assertEquals(true, defineOwnProperty(obj, key("a"), descriptor("value" to num(1), "writable" to no, "enumerable" to yes, "configurable" to yes), rt))
        assertEquals(false, obj.isWritable(key("a"), rt))
        // Because "a" is still configurable, the redefinition may flip writable and enumerable;
        // configurable is absent, so it stays true.
        defineOwnProperty(obj, key("a"), descriptor("value" to num(2), "writable" to yes, "enumerable" to no), rt)
        obj.getOwnProperty(key("a"))!!.let { assertEquals(listOf(true, false, true), listOf(it.writable, it.enumerable, it.configurable)) }
        // Without "value" or "writable" keys the value and writability stay.
        defineOwnProperty(obj, key("d"), descriptor("value" to num(4), "writable" to no, "configurable" to yes), rt)
        defineOwnProperty(obj, key("d"), descriptor("enumerable" to no), rt)
        assertEquals(listOf(num(4), false), listOf(obj.getProperty(key("d"), rt), obj.isWritable(key("d"), rt)))

        // Once fixed (not configurable, not writable) it takes only what leaves it as it is.
        val fixed = descriptor("value" to num(2), "writable" to no, "configurable" to no)
        // Still configurable at this point, "a" may be made fixed with value 2.
        defineOwnProperty(obj, key("a"), fixed, rt)
        assertEquals(true, defineOwnProperty(obj, key("a"), fixed, rt))
        assertEquals(true, defineOwnProperty(obj, key("a"), descriptor("writable" to no), rt))
        // Reversing configurable, or making "a" writable again even with the same value, is
        // refused.
        assertEquals(false, defineOwnProperty(obj, key("a"), descriptor("configurable" to yes), rt))
        assertEquals(false, defineOwnProperty(obj, key("a"), descriptor("value" to num(2), "writable" to yes), rt))

        // A sealed object takes writes to its own keys but no new key; index keys list first, ascending.
        obj.defineOwnProperty(key("b"), num(1), writable = true, enumerable = false, configurable = false)
        // Numeric keys are added as 5 and then 2, the reverse of how they list.
        obj.putValue(num(5), num(0))
        obj.putValue(num(2), num(0))
        obj.preventExtensions()
        obj.putProperty(key("b"), num(3), rt)
        assertEquals(num(3), obj.getProperty(key("b"), rt))
        // Adding a new key to a non-extensible object throws even through the non-strict context.
        assertThrows(JsError::class.java) { runBlocking { obj.putProperty(key("c"), num(3), rt) } }
        // The index keys 2 and 5 come first in ascending order, then the string keys in insertion
        // order; "b" is listed because onlyEnumerable is false.
        assertEquals(listOf(num(2), num(5), key("a"), key("d"), key("b")), obj.getSortedOwnKeys(rt, onlyStrings = true, onlyEnumerable = false))
    }

    @Test
    fun jsonParseThenStringifyKeepsTheText() = runBlocking<Unit> {
        // The JSON object's parse and stringify are read as properties and called as EvalChain.
        val json = createJson()
        val parse = json.getProperty(key("parse"), rt) as EvalChain
        val stringify = json.getProperty(key("stringify"), rt) as EvalChain
        val text = """{"a":[1,-2.5,true,null],"b":"x\"y"}"""

        // Whitespace around the text is accepted.
        val parsed = parse.call(listOf(key(" $text ")), rt)!!
        assertEquals(num(-2.5), (parsed.getProperty(key("a"), rt) as JsArray)[1])
        // Stringify writes no spaces, keeps key order, the escaped quote and -2.5, so it
        // reproduces the input exactly.
        assertEquals(text, rt.asText(stringify.call(listOf(parsed), rt)))
        // An unquoted key is a JSON syntax error.
        assertThrows(JsonSyntaxError::class.java) { runBlocking { parse.call(listOf(key("{a:1}")), rt) } }
    }

    @Test
    fun colourConversionsRoundTrip() = runBlocking<Unit> {
        val orange = hexFunction().call(listOf(key("#ff8000")), rt)!!
        val hsl = rgbFunction().call(listOf(orange), rt)!!
        // Orange: hue 30 degrees, fully saturated, half light.
        assertEquals(30.0 / 360, (rt.eval(hsl) as List<*>)[0] as Double, 1e-3)
        val back = rt.eval(hslFunction().call(listOf(hsl), rt)) as List<*>
        // Converting back gives red 1, green 128 / 255 ≈ 0.502, blue 0 and alpha 1.
        listOf(1.0, 128 / 255.0, 0.0, 1.0).forEachIndexed { i, v -> assertEquals(v, back[i] as Double, 1e-3) }
    }

    @Test
    fun easingAndSeededRandom() = runBlocking<Unit> {
        // ease(t, tMin, tMax, from, to) interpolates arrays item by item.
        val ease = easedInterpolation(LinearEasing)
        // t = 5 lies halfway between 0 and 10, so [0, 0] to [10, 20] eases linearly to [5, 10].
        val eased = ease.call(listOf(num(5), num(0), num(10), JsValues.fromList(listOf(num(0), num(0))), JsValues.fromList(listOf(num(10), num(20)))), rt)
        assertEquals(listOf(5.0, 10.0), (rt.eval(eased) as List<*>).map { (it as Number).toDouble() })

        // The same seed gives the same numbers within one execution.
        val seed = createIndexFlow()
        val random = createSelectValueFlow(useGaussian = false)
        val range = listOf(num(10), num(20))
        seed.call(listOf(num(3)), rt)
        val first = List(3) { rt.evaluateNumber(random.call(range, rt)).toDouble() }
        // Seeding with 3.9 repeats the numbers that seed 3 gave, so a fractional part does not
        // change the sequence.
        seed.call(listOf(num(3.9)), rt)
        assertEquals(first, List(3) { rt.evaluateNumber(random.call(range, rt)).toDouble() })
        first.forEach { assert(it in 10.0..20.0) }
    }

    @Test
    fun noiseOfNegativeInputsAndOddLists() = runBlocking<Unit> {
        // Value noise at -0.5 lies halfway between its nodes -1 and 0.
        val noise = (rt.eval(createFirstValueFlow().call(listOf(JsValues.fromList(listOf(num(-1), num(-0.5), num(0)))), rt)) as List<*>)
            .map { (it as Number).toDouble() }
        // At the midpoint both nodes weigh one half, so the value is their average.
        assertEquals((noise[0] + noise[2]) / 2, noise[1], 1e-6)
        // Gaussian samples of three items, and between two three-item lists, are three numbers.
        val gaussian = createSelectValueFlow(useGaussian = true)
        val three = JsValues.fromList(listOf(num(1), num(2), num(3)))
        // A single three-item list and two three-item lists each give three samples.
        assertEquals(3, (rt.eval(gaussian.call(listOf(three), rt)) as List<*>).size)
        assertEquals(3, (rt.eval(gaussian.call(listOf(three, three), rt)) as List<*>).size)
    }
}
