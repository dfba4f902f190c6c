package app.throwable

import app.runtime.ProviderHolder
import java.lang.reflect.Method
import kotlin.random.Random
import random.FallbackThreadLocalRandom

/**
 * Utilities for handling suppressed exceptions.
 *
 * This class allows to add and retrieve suppressed exceptions from a
 * [Throwable].
 */
internal abstract class SuppressedExceptions {
    /**
     * Adds a suppressed exception to the specified [cause].
     *
     * @param cause The [Throwable] that the suppressed exception will be
     * added to.
     * @param exception The exception that will be added as a suppressed
     * exception to the [cause].
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When reflection found no addSuppressed method, this call does nothing, so the cause is
        // left unchanged.
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Creates the fallback [Random].
     */
    open fun createFallback(): Random = FallbackThreadLocalRandom()

    /**
     * Gets all suppressed exceptions of the specified [exception].
     *
     * @param exception The [Throwable] to get suppressed exceptions from.
     * @return A list of all suppressed [Throwable]s on [exception].
     */
    open fun getSuppressed(exception: Throwable): List<Throwable> {
        // When no getSuppressed method was found, or it returns null, the result is an empty list.
        return SuppressedMethods.getSuppressedMethod?.invoke(exception)?.let {
            // Method.invoke returns Any?, so the result is cast to the Throwable array that
            // getSuppressed returns.
            @Suppress("UNCHECKED_CAST")
            (it as Array<Throwable>).asList()
        } ?: emptyList()
    }

    /**
     * Returns the [ProviderHolder] of this implementation.
     */
    abstract fun getStackTraceSource(): ProviderHolder

    /**
     * Holds the reflected methods that are used to add and get
     * suppressed exceptions.
     */
    private object SuppressedMethods {
        /**
         * The `addSuppressed` method that is used to add a suppressed exception
         * to another exception.
         */
        val addSuppressedMethod: Method?

        /**
         * The `getSuppressed` method that is used to get suppressed exceptions
         * from a [Throwable].
         */
        val getSuppressedMethod: Method?

        init {
            // This lookup runs once, when the object is first used, and covers Throwable's public
            // methods, including inherited ones.
            val methods = Throwable::class.java.methods

            // Matching on the first parameter type selects the overload that takes a Throwable;
            // null if none is found.
            addSuppressedMethod = methods.firstOrNull {
                it.name == "addSuppressed" &&
                    it.parameterTypes.first() == Throwable::class.java
            }

            getSuppressedMethod = methods.firstOrNull {
                it.name == "getSuppressed"
            }
        }
    }
}
