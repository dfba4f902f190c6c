/*
 * Maps an index to a value by applying the mapper to that item in the list; an out-of-range index
 * throws.
 */
package app.applications.graph

import app.application.Application2

class ItemIndexMapper(
  private val mapper: (Application2) -> Any?,
  private val items: List<Application2>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    return mapper(items[index])
  }
}
