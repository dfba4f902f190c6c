/*
 * Builds evaluation chains that share one GaussianNoiseSource per execution scope, which
 * getOrCreateEvaluator caches in the execution's properties. The first-value chain passes a
 * number, or a nested list of numbers, through interpolated noise. The select chain uses its
 * argument count to choose between drawing a sample and combining its arguments. The index chain
 * reseeds the shared source, so later draws in the same execution follow the new seed. Each chain
 * returns early when the runtime has no execution scope.
 */
package app.eval

import app.eval.scope.ExecutionScope
import app.eval.flow.Context2
import app.eval.flow.EvalChain
import app.eval.flow.FlowBuilder
import app.eval.scope.RuntimeScopes
import js.runtime.JsValue
import js.runtime.JsValues
import js.runtime.UndefinedValue

fun createFirstValueFlow(): EvalChain =
    FlowBuilder.create { rt, args ->
        val exec = RuntimeScopes.of(rt).execution() ?: return@create UndefinedValue
        val p = getOrCreateEvaluator(exec, rt)
        mapValue(rt, args[0], p)
    }

fun createSelectValueFlow(useGaussian: Boolean): EvalChain =
    FlowBuilder.create { rt, args ->
        val exec = RuntimeScopes.of(rt).execution() ?: return@create null
        val p = getOrCreateEvaluator(exec, rt)

        // With two or more arguments, only args[0] and args[1] are used and any extra ones are
        // ignored.
        when (args.size) {
            0 -> {
                val rnd = if (useGaussian) p.nextGaussian() else p.nextUniform()
                JsValues.fromNumber(rnd)
            }
            1 -> if (useGaussian) p.sampleGaussianList(args[0]) else p.mapSuspend(args[0])
            else -> if (useGaussian) {
                p.sampleGaussianLists(args[0], args[1])
            } else {
                p.blend(args[0], args[1])
            }
        }
    }

fun createIndexFlow(): EvalChain =
    FlowBuilder.create { rt, args ->
        val exec = RuntimeScopes.of(rt).execution() ?: return@create null
        val p = getOrCreateEvaluator(exec, rt)
        // The argument is truncated toward zero by toInt, so 3.9 seeds with 3.
        p.reseed(rt.evaluateNumber(args[0]).toInt(), false)
        UndefinedValue
    }

suspend fun mapValue(
    rt: Context2,
    v: JsValue,
    p: GaussianNoiseSource,
): JsValue = mapValueRecursive(rt, v, p)

// Lists are mapped element by element; any other value is evaluated as a number.
private suspend fun mapValueRecursive(
    rt: Context2,
    v: JsValue,
    p: GaussianNoiseSource,
): JsValue =
    if (v is List<*>) {
        @Suppress("UNCHECKED_CAST")
        val list = v as List<JsValue>

        // The recursion keeps the nesting shape, so [1, [2, 3]] yields a list of the same shape
        // holding noise values.
        JsValues.fromList(List(list.size) { i -> mapValueRecursive(rt, list[i], p) })
    } else {
        // The number is narrowed to Float before the noise lookup, so it loses precision beyond
        // about seven significant digits.
        JsValues.fromNumber(p.interpolatedNoise(rt.evaluateNumber(v).toFloat()))
    }

// One evaluator is cached per execution, keyed by its class name.
fun getOrCreateEvaluator(
    execution: ExecutionScope,
    runtime: Context2,
): GaussianNoiseSource =
    execution.properties().getOrPut(GaussianNoiseSource::class.simpleName!!) { GaussianNoiseSource(runtime) } as GaussianNoiseSource
