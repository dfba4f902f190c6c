/*
 * Gives SuppressedExceptions the JVM wall clock as its provider. The companion holds one shared
 * instance, and both accessors return the same stateless SystemClock object.
 */
package app.throwable

import app.runtime.ProviderHolder
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * The JVM's implementations of the platform-dependent calls: suppressed exceptions through
 * reflection and the system's wall clock.
 */
internal class PlatformSupport : SuppressedExceptions() {

    override fun getStackTraceSource(): ProviderHolder = SystemClock

    fun getProviderHolder(): ProviderHolder = getStackTraceSource()

    /** Reads the wall clock in milliseconds, the resolution System.currentTimeMillis gives. */
    @OptIn(ExperimentalTime::class)
    private object SystemClock : ProviderHolder {
        override fun getProvider(): Instant = Instant.fromEpochMilliseconds(System.currentTimeMillis())
    }

    companion object {
        @JvmField
        val instance = PlatformSupport()
    }
}
