package app.applications.graph

/**
 * Returns a handler that ignores its argument and always yields null.
 */
fun NoOpItemHandler(): (Any?) -> Nothing? {
  return { _ -> null }
}
