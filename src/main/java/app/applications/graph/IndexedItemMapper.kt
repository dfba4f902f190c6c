/*
 * Maps an index to a value by applying the mapper to that view in the list; an out-of-range index
 * throws.
 */
package app.applications.graph

import app.application.ApplicationView

class IndexedItemMapper(
  private val mapper: (ApplicationView) -> Any?,
  private val items: List<ApplicationView>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    return mapper(items[index])
  }
}
