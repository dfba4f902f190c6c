package app.applications.graph

/**
 * Returns a handler that ignores its argument and always yields null.
 */
fun NoOpEventHandler(): (Any?) -> Nothing? {
  return { _ -> null }
}
