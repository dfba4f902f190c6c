/*
 * Describes a window size bucket by its minimum width and height in dp, and builds fixed sets of
 * such buckets. The companion pairs every width threshold with every height threshold, giving a
 * 3×3 standard set and a 5×3 extended set. The equals, hashCode and toString methods compare and
 * print both dimensions.
 */
package layout.windowsize

class WindowSizeClass(
    val minWidthDp: Int,
    val minHeightDp: Int,
) {
    init {
        require(minWidthDp >= 0) {
            "Expected minWidthDp to be at least 0, minWidthDp: $minWidthDp."
        }
        require(minHeightDp >= 0) {
            "Expected minHeightDp to be at least 0, minHeightDp: $minHeightDp."
        }
    }

    /**
     * Float values are truncated toward zero, so 599.9f becomes 599, and the init check still
     * applies.
     */
    constructor(minWidthDp: Float, minHeightDp: Float) : this(
        minWidthDp = minWidthDp.toInt(),
        minHeightDp = minHeightDp.toInt(),
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as WindowSizeClass
        if (minWidthDp != other.minWidthDp) return false
        return minHeightDp == other.minHeightDp
    }

    /**
     * Example: width 600 and height 480 give 600*31+480 = 19080.
     */
    override fun hashCode(): Int = minWidthDp * 31 + minHeightDp

    override fun toString(): String =
        "WindowSizeClass(minWidthDp=$minWidthDp, minHeightDp=$minHeightDp)"

    companion object {
        private val widthThresholds = listOf(0, 600, 840)
        private val extendedWidthThresholds =
            widthThresholds + listOf(1200, 1600)
        private val heightThresholds =
            listOf(0, 480, 900)
        /**
         * Both sets use this same list of three height thresholds.
         */
        private val combinedHeightThresholds = heightThresholds

        @JvmField
        val windowSizeClasses: Set<WindowSizeClass> = combine(
            widthThresholds,
            combinedHeightThresholds,
        )

        @JvmField
        val extendedWindowSizeClasses: Set<WindowSizeClass> = combine(
            extendedWidthThresholds,
            combinedHeightThresholds,
        )

        // Every width threshold paired with every height threshold.
        private fun combine(
            widthClasses: List<Int>,
            heightClasses: List<Int>,
        ): Set<WindowSizeClass> = widthClasses.flatMap { width ->
            heightClasses.map { height -> WindowSizeClass(width, height) }
        }.toSet()
    }
}
