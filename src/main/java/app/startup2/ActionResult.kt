package app.startup2

/** How a [StartupAction] ended when it did not fail. */
sealed interface ActionResult {
    data object Completed : ActionResult
}
