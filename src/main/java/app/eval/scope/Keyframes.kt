/*
 * Models an animated value: an Interpolator evaluates its list of Keyframe start and end values,
 * placed by offset, at an AnimationState. isSorted checks the order of that list.
 */
package app.eval.scope

import app.eval.animation.AnimationState

/**
 * One keyframe: its [offset] on the animation and the value it starts with; the segment after it
 * ends on its end value, or on the next keyframe's start when it has none.
 */
open class Keyframe(val offset: Float, private val start: Any?, private val end: Any? = null) {
    fun getStart(): Any? = start

    fun getEndValue(): Any? = end
}

/** The span between two adjacent keyframes' offsets. */
class Segment(val start: Float, val end: Float)

/** The owner an interpolator's current value comes from. */
interface InterpolatorParent

/** An animated value: keyframes evaluated at an animation state. */
interface Interpolator {
    val index: Int?
    val currentValue: InterpolatorParent?
    val cache: MutableMap<Any, Any>
    val keyframes: List<Keyframe>

    fun evaluate(state: AnimationState): Any?
}

/**
 * Only adjacent pairs are compared, so offsets 0, 0.5, 0.5, 1 pass and 0, 1, 0.5 fail. An empty or
 * single-item list has no pairs and passes.
 */
internal fun List<Keyframe>.isSorted(): Boolean = zipWithNext().all { (a, b) -> a.offset <= b.offset }
