package app.keycache

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects emitted key maps and stores each one via [KeyCache.storeEmitted].
 * On the first emission only, it then runs the migration step, the migrations
 * and a vault flush, each best-effort: any failure other than cancellation is
 * ignored.
 */
internal class MapCollector(
    private val keyCache: KeyCache,
    private val started: Ref.BooleanRef,
) : FlowCollector<Map<String, ByteArray>> {
    override suspend fun emit(value: Map<String, ByteArray>) {
        processEmittedMap(value)
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    suspend fun processEmittedMap(value: Map<String, ByteArray>) {
        keyCache.storeEmitted(value)
        // The shared flag limits the one-time steps to the first emission; storeEmitted still runs
        // for every map.
        if (!started.element) return
        // Cleared before the steps run, so a failure or cancellation never makes a later emission
        // repeat them.
        started.element = false
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            // migrationStep returns a suspend function; the trailing parentheses invoke it.
            migrationStep(keyCache)()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            // Best-effort.
        }
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            runMigrations(keyCache)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            // Best-effort.
        }
        @Suppress("TooGenericExceptionCaught", "SwallowedException")
        try {
            // Runs after both migration steps, whether or not they succeeded.
            keyCache.vault.flush()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            // Best-effort.
        }
    }
}
