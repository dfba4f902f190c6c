/*
 * Suspends while collecting AppLockDisplayEvent from the EventBus found in the calling coroutine's
 * context, and hands each event to an AppLockCollector bound to this nav controller.
 */
package app.navigation

import androidx.navigation.NavHostController
import app.event.AppLockDisplayEvent
import app.eventbus.EventBus
import app.navigation2.AppLockCollector
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext

internal class AppLockObserver(
    private val navController: NavHostController,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        EventBus
            .from(coroutineContext)
            .events(AppLockDisplayEvent::class)
            .collect(EventBus.Collector(AppLockCollector(navController)))
    }
}
