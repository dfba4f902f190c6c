/*
 * One process-wide scope on Dispatchers.Default, so its jobs run off the main thread and are tied
 * to no lifecycle.
 */
package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The scope of work that outlives any screen, such as uploading a new push token. A failing job
 * does not cancel the others.
 */
object AppScopeHolder {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
