/*
 * Watches emitted list indices and asks the current view state's handler to refresh as each block
 * of indices nears its end.
 */
package app.applications.graph

import androidx.compose.runtime.State
import app.applications.ApplicationItem
import kotlinx.coroutines.flow.FlowCollector

private class PeriodicRefreshCollector(
  private val viewState: State<ApplicationsViewState>,
) : FlowCollector<Int> {
  override suspend fun emit(value: Int) {
    // Refresh at position 22 of every block of 25 indices.
    if (value != 0 && value % 25 == 22) {
      // The value is read on each emit, so the latest handler is used; indices 22, 47 and 72
      // trigger it.
      viewState.value.onEvent.invoke(ApplicationItem.Refresh)
    }
  }
}
