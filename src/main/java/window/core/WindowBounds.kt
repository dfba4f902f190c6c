/*
 * Holds a window's edges as an immutable value, with conversion to and from Rect.
 */
package window.core

import android.graphics.Rect

/** A window's bounds as four edges; unlike [Rect] it cannot change and compares by value. */
class WindowBounds(val left: Int, val top: Int, val right: Int, val bottom: Int) {

    /**
     * The Rect's edges are copied, so later changes to that Rect do not reach this object.
     */
    constructor(rect: Rect) : this(rect.left, rect.top, rect.right, rect.bottom)

    fun toRect(): Rect = Rect(left, top, right, bottom)

    override fun equals(other: Any?): Boolean =
        other is WindowBounds && left == other.left && top == other.top && right == other.right && bottom == other.bottom

    /**
     * Agrees with equals; e.g. the bounds 1, 2, 3, 4 hash to 31810.
     */
    override fun hashCode(): Int = ((left * 31 + top) * 31 + right) * 31 + bottom

    override fun toString(): String = "WindowBounds[$left,$top,$right,$bottom]"
}
