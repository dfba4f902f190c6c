/*
 * Exposes one shared instance that returns a context's display density.
 */
package window.util

import android.content.Context

/** Reads a context's display density, the factor from dp to pixels. */
internal class DensityCompatHelper private constructor() {

    /**
     * E.g. a density of 2.0 means 1 dp is 2 pixels.
     */
    fun density(context: Context): Float = context.resources.displayMetrics.density

    companion object {
        private val instance = DensityCompatHelper()

        fun instance(): DensityCompatHelper = instance
    }
}
