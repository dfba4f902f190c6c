package window

import android.graphics.Rect
import window.core.WindowBounds

/**
 * Describes properties of an existing window: its bounds and its density.
 *
 * @param _bounds The bounds of the window.
 * @param density The density.
 */
class WindowMetrics internal constructor(
    private val _bounds: WindowBounds,
    private val density: Float
) {

    /**
     * Constructs a [WindowMetrics].
     *
     * @param bounds The bounds of this [WindowMetrics].
     * @param density The density.
     * @see [WindowMetrics]
     */
    constructor(bounds: Rect, density: Float) : this(WindowBounds(bounds), density)

    /**
     * Publicly expose the bounds of this [WindowMetrics] for use.
     */
    fun getBounds(): Rect = _bounds.toRect()

    /**
     * Both bounds and density must match. Float != follows IEEE rules, so a NaN density makes two
     * separate instances unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WindowMetrics
        if (_bounds != other._bounds) return false
        if (density != other.density) return false
        return true
    }

    override fun hashCode(): Int {
        var result = _bounds.hashCode()
        // Combines the same two fields as equals, keeping equal objects' hashes equal.
        result = 31 * result + density.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowMetrics(_bounds=$_bounds, density=$density)"
    }
}
