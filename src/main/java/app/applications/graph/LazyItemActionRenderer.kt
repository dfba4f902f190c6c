/*
 * Draws one lazy-list row for the view at an index and passes that view's own action to onEvent
 * when the row is clicked.
 */
package app.applications.graph

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.application.ApplicationView
import app.applications.ApplicationItem

class LazyItemActionRenderer(
  private val items: List<ApplicationView>,
  private val onEvent: (ApplicationItem) -> Unit,
) {

  @Composable
  fun LazyItemScope.renderItem(index: Int) {
    // The index must lie within items, or this lookup throws.
    val item = items[index]
    ComposeSearchLazyItem(
      applicationView = item,
      onClick = {
        onEvent.invoke(item.action)
      }
    )
  }

}
