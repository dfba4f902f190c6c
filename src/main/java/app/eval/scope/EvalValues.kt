/*
 * Works out a value for an animation position from keyframes ordered by offset. At construction it
 * sorts the keyframes, builds one segment between each neighbouring pair, and stores a start/end
 * value pair for every segment index, plus one pair for before the first keyframe and one for
 * after the last. evaluate finds the segment holding the position and passes the keyframe, that
 * pair and the segment progress to the supplied map function. It returns emptyValue when there are
 * no keyframes or an endpoint is null.
 */
package app.eval.scope

import androidx.collection.IntObjectMap
import androidx.collection.MutableIntObjectMap
import app.eval.animation.AnimationState

open class EvalValues(
    override val index: Int?,
    sourceKeyframes: List<Keyframe>,
    private val emptyValue: Any,
    private val map: (Keyframe, Any, Any, Float) -> Any
) : Interpolator {

    final override var currentValue: InterpolatorParent? = null
        private set

    override val cache: MutableMap<Any, Any> = HashMap()
    override val keyframes: List<Keyframe> = if (sourceKeyframes.isSorted()) sourceKeyframes
    else sourceKeyframes.sortedWith(KeyframeComparator())
    private val segments = if (keyframes.isNotEmpty()) {
        // n keyframes give n-1 segments, so a single keyframe gives none.
        List(keyframes.lastIndex) { Segment(keyframes[it].offset, keyframes[it + 1].offset) }
    } else emptyList()

    private val firstOffset: Float = keyframes.firstOrNull()?.offset ?: 0f
    private val lastOffset: Float = keyframes.lastOrNull()?.offset ?: 0f

    // Keyed by segment index: -1 before the first keyframe, lastIndex after the last one.
    protected val segmentValues: IntObjectMap<Pair<Any?, Any?>> = MutableIntObjectMap<Pair<Any?, Any?>>().apply {
        if (keyframes.isNotEmpty()) {
            val first = keyframes.first()
            set(-1, Pair(first.getStart(), first.getEndValue() ?: keyframes.getOrNull(1)?.getStart()))
            val last = keyframes.last()
            val prev = keyframes.getOrNull(keyframes.lastIndex - 1)
            set(keyframes.lastIndex, Pair(prev?.getStart() ?: last.getStart(), last.getStart()
                ?: prev?.getEndValue() ?: prev?.getStart()))
            for (i in 0 until keyframes.lastIndex) {
                keyframes[i].run { set(i, Pair(getStart(), getEndValue() ?: keyframes.getOrNull(i + 1)?.getStart())) }
            }
        }
    }

    protected fun segmentProgress(i: Int, state: AnimationState): Float {
        if (i < 0) return 0f
        // The after-last index, keyframes.lastIndex, is one past segments.lastIndex, so it reports
        // full progress.
        if (i > segments.lastIndex) return 1f
        // With offsets 0, 10 and 20 and position 15, segment 1 gives (15-10)/(20-10) = 0.5.
        return segments[i].run { (state.position - start) / (end - start) }
    }

    override fun evaluate(state: AnimationState): Any? {
        val index = findSegmentIndex(state)
        val get = segmentValues[index] ?: return emptyValue
        val start = get.first ?: return emptyValue
        val end = get.second ?: return emptyValue
        // coerceIn maps index -1 to the first keyframe.
        return map(keyframes[index.coerceIn(keyframes.indices)], start, end, segmentProgress(index, state))
    }

    // -2 when there are no keyframes, -1 before the first one, lastIndex after the last one.
    protected fun findSegmentIndex(state: AnimationState): Int {
        return if (keyframes.isEmpty()) -2
        else if (state.position <= firstOffset) -1
        else if (state.position >= lastOffset) keyframes.lastIndex
        else segments.binarySearch {
            when {
                // Returning 1 means the segment lies after the position, so the search moves left.
                state.position < it.start -> 1
                state.position > it.end -> -1
                else -> 0
            }
        }.also { require(it >= 0) { "No segment holds position ${state.position}" } }
    }

    class KeyframeComparator : Comparator<Keyframe> {

        override fun compare(o1: Keyframe, o2: Keyframe): Int = compareValues(o1.offset, o2.offset)
    }
}
