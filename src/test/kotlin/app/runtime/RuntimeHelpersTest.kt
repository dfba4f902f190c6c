/*
 * Checks small platform helpers without an Android sandbox: suppressed exceptions, the default
 * clock, saturating nanosecond arithmetic and the class-based cast.
 */
package app.runtime

import app.cast.cast
import app.throwable.PlatformSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class RuntimeHelpersTest {

    @Test
    fun suppressedExceptionsAndTheClock() {
        val cause = IllegalStateException("write failed")
        val closing = java.io.IOException("close failed")
        PlatformSupport.instance.addSuppressed(cause, closing)
        assertEquals(listOf(closing), PlatformSupport.instance.getSuppressed(cause))

        val now = ProviderHolder.Default.instance.getProvider().toEpochMilliseconds()
        // Allows 5 s between the two readings.
        assertTrue(Math.abs(now - System.currentTimeMillis()) < 5_000)
    }

    @Test
    fun monotonicReadingsSaturateAndCastsCheckTheType() {
        // MAX_VALUE - 5 plus 10 would overflow, so the result clamps at MAX_VALUE.
        assertEquals(Long.MAX_VALUE, NanoTimeSource.instance.plusNanos(Long.MAX_VALUE - 5, 10))
        // The first reading minus the second, 3 - 10 = -7, is returned negative and not clamped.
        assertEquals(-7L, NanoTimeSource.instance.durationSince(3, 10))
        // 42 is an Int, so casting it to String throws.
        assertThrows(ClassCastException::class.java) { String::class.cast(42) }
    }
}
