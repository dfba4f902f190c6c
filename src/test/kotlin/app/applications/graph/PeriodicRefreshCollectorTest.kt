/*
 * Feeds the list screen's private collector a run of integers and checks which of them make it
 * send a refresh to the screen's view state.
 */
package app.applications.graph

import androidx.compose.runtime.State
import app.applications.ApplicationItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class PeriodicRefreshCollectorTest {

    @Test
    fun refreshesAtPosition22OfEachBlockOf25() = runBlocking {
        val events = mutableListOf<ApplicationItem>()
        // The collector only sees this State: every item it hands to the view state's callback
        // lands in events, which the assertion then reads.
        val viewState = object : State<ApplicationsViewState> {
            override val value = ApplicationsViewState { events += it }
        }
        // The collector is private to its file, as the list screen kept it: reach it by its class name.
        val constructor = Class.forName("app.applications.graph.PeriodicRefreshCollector")
            .getDeclaredConstructor(State::class.java)
            .apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val collector = constructor.newInstance(viewState) as FlowCollector<Int>

        // Only 22, 47 and 72 leave a remainder of 22 when divided by 25, so exactly three
        // refreshes are expected. 0, 21 and 23 miss, and -3 stays -3 under Kotlin's remainder, so
        // it misses too.
        listOf(0, 21, 22, 23, 47, -3, 72).forEach { collector.emit(it) }

        assertEquals(List(3) { ApplicationItem.Refresh }, events)
    }
}
