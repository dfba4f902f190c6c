/*
 * Supplies the executor on which layout listeners run.
 */
package window.base

import java.util.concurrent.Executor

object DefaultExecutors {
    /** Runs each layout callback on the thread that reports it, as the backends expect. */
    fun default(): Executor = Executor { it.run() }
}
