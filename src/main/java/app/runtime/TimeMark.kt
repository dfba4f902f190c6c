/*
 * A mark is a bare Long reading: the class cannot be instantiated, and Factory.of returns its
 * argument unchanged.
 */
package app.runtime

/** A reading of [NanoTimeSource]: nanoseconds since the source's zero, kept as a plain Long. */
class TimeMark private constructor() {
    object Factory {
        /** A mark at [reading]; readings are already in the marks' unit. */
        @JvmStatic
        fun of(reading: Long): Long = reading
    }
}
