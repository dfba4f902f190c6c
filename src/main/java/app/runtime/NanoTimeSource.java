/*
 * Monotonic time source whose readings are nanosecond offsets from when this class was first
 * initialized, not raw System.nanoTime values. Arithmetic on readings and durations is handed to
 * SaturatedMath in nanoseconds.
 */
package app.runtime;

import kotlin.time.DurationUnit;

public final class NanoTimeSource {
    public static final NanoTimeSource instance = new NanoTimeSource();
    private static final long startNanos;

    static {
        // Captured once at class load; every reading subtracts it.
        startNanos = System.nanoTime();
    }

    private final long elapsedNanos() {
        return System.nanoTime() - startNanos;
    }

    public final long durationSince(long reading, long startedAt) {
        return TimeMark.Factory.of(SaturatedMath.originsDiff(reading, DurationUnit.NANOSECONDS, startedAt));
    }

    public final long plusNanos(long mark, long durationNanos) {
        return SaturatedMath.saturatingAdd(mark, durationNanos, DurationUnit.NANOSECONDS);
    }

    public final long elapsedFrom(long startedAt) {
        return SaturatedMath.saturatingDiff(this.elapsedNanos(), startedAt, DurationUnit.NANOSECONDS);
    }

        /**
         * Wraps the current offset with TimeMark.Factory.of.
         */
        public long readNanos() {
            return TimeMark.Factory.of(elapsedNanos());
        }

    public String toString() {
        return "TimeSource(System.nanoTime())";
    }

    private NanoTimeSource() {
    }
}
