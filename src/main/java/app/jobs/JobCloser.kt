/*
 * Wraps a coroutine Job so that closing it logs the job's key, then cancels the job.
 */
package app.jobs

import co.touchlab.kermit.Logger
import kotlinx.coroutines.Job

public class JobCloser(
    private val job: Job,
) : AutoCloseable {

    override fun close() {
        Logger.i(messageString = "Job ${job.key} canceled")
        job.cancel()
    }
}
