package app.eval

import androidx.compose.ui.util.lerp
import app.eval.flow.Context2
import js.runtime.JsValue
import js.runtime.JsValues
import js.runtime.UndefinedValue
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

class GaussianNoiseSource(private val runtime: Context2) : JsValue by UndefinedValue {

    private val cache: MutableMap<Int, Float> = mutableMapOf()

    // Shared stateful RNG: one generator, continuously advancing
    private var random: Random = Random.Default

    // ── Value cache: node noise ──────────────────────────────────────────
    private fun valueAt(i: Int): Float =
        cache.getOrPut(i) { nextUniform() * 2 - 1 }

    // Value noise: interpolates between the cached node values around f
    fun interpolatedNoise(f: Float): Float {
        val i = floor(f).toInt()
        // floor picks the lower node and f - i is the blend weight. For example, f = 2.25
        // blends nodes 2 and 3 with t = 0.25.
        return lerp(valueAt(i), valueAt(i + 1), f - i)
    }

    fun nextUniform(): Float = random.nextFloat()

    suspend fun sampleGaussianList(v:JsValue):JsValue {
        if (v !is List<*>) {
            return runtime.multiply(JsValues.fromNumber(nextGaussian()), v)

        }
        val samples = mutableListOf<JsValue>()

        while (samples.size < v.size) {
            // Generate independent uniform random numbers
            val u = sqrt(-2.0f * ln(nextUniform()))  // Box–Muller radius
            // Each pass yields two normal samples (cos and sin) from one radius and angle. Both
            // are shifted to a mean of 1 before scaling.
            val angle = 2 * PI * nextUniform()       // Box–Muller angle
            // Scale and add to the result

            samples.add(runtime.multiply(JsValues.fromNumber(cos(angle).toFloat() * u + 1), v[samples.size] as JsValue))
            // For an odd size the last pass makes one sample too many, dropped below.
            samples.add(runtime.multiply(JsValues.fromNumber(u * sin(angle).toFloat() + 1), v[min(samples.size, v.lastIndex)] as JsValue))
        }
        if (samples.size > v.size) {
            // Remove the last sample if the target size is odd
            samples.removeAt(samples.lastIndex)
        }
        return JsValues.fromList(samples.toList())
    }

    suspend fun sampleGaussianLists(a:JsValue, b:JsValue):JsValue {
        if (a !is List<*> || b !is List<*>) {
            // In the scalar case the result is a + (b - a) * g with g ~ N(1, 1), so it is centred
            // on b.
            return runtime.add(sampleGaussianList(runtime.subtract(b, a)), a)

        }

        val samples = mutableListOf<JsValue>()
        // Pairing stops at the shorter list.
        val count = min(a.size,b.size)

        while (samples.size < count) {
            // Generate independent uniform random numbers
            val u = sqrt(-2.0f * ln(nextUniform()))  // Box–Muller radius
            val angle = 2 * PI * nextUniform()       // Box–Muller angle
            // Scale and add to the result
            // Each sample scales its own item's span; for an odd count the extra one reuses the last item.
            val weight = { i: Int -> runtime.subtract(b[min(i, count - 1)] as JsValue, a[min(i, count - 1)] as JsValue) }
            samples.add(runtime.add(runtime.multiply(JsValues.fromNumber(cos(angle).toFloat() * u + 1), weight(samples.size)), a[samples.size] as JsValue))
            samples.add(runtime.add(runtime.multiply(JsValues.fromNumber(u * sin(angle).toFloat() + 1), weight(samples.size)), a[min(samples.size, count - 1)] as JsValue))
        }
        if (samples.size > count) {
            // Remove the last sample if the target size is odd
            samples.removeAt(samples.lastIndex)
        }
        return JsValues.fromList(samples.toList())
    }
    suspend fun blend(a:JsValue, b:JsValue): JsValue {
        if (a !is List<*> || b !is List<*>) {
            val weight = runtime.subtract(b, a)
            val noise = mapSuspend(weight)
            return runtime.add(noise, a)
        }
        // Nested lists recurse element-wise, truncated to the shorter list.
        val arraySize = min(a.size,b.size)
        val map = (0..<arraySize).map { i ->
            blend(a[i] as JsValue, b[i] as JsValue)
        }
        return JsValues.fromList(map)
    }

    suspend fun mapSuspend(v:JsValue):JsValue{
        if (v !is List<*>) {
            // The factor is uniform in [0, 1), so each scalar lands between a and b.
            return runtime.multiply(JsValues.fromNumber(random.nextFloat()), v)
        }
        val values = v.indices.map {
            mapSuspend(v[it] as JsValue)
        }
        return JsValues.fromList(values)
    }

    // Box–Muller sample of a normal distribution shifted to a mean of 1.
    fun nextGaussian(): Float = sqrt(-2.0f * ln(nextUniform())) * cos(2 * PI * nextUniform()).toFloat() + 1

    // ── Seed: swap to a new generator, clear cache ───────────────────────
    fun reseed(newSeed: Int,schedule: Boolean) {
        random = Random(newSeed)
        // The cache is cleared so node values come from the new seed's sequence.
        cache.clear()
    }
}
