/*
 * Draws one lazy-list row for the item at an index and hands the item scope on to the row.
 */
package app.applications.graph

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.application.Application2
import app.applications.ApplicationItem

class LazyItemRenderer(
  private val items: List<Application2>,
  private val onEvent: (ApplicationItem) -> Unit,
) {

  @Composable
  fun LazyItemScope.renderItem(index: Int) {
    val item = items[index]
    ComposeApplicationLazyItem(
      scope = this,
      applicationView = item,
      onClick = { onEvent.invoke(ApplicationItem.OpenDetail(id = item.id)) },
    )
  }

}
