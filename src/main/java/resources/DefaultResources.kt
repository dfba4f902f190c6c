package resources

/** Names shared by the app's start. */
object DefaultResources {
    /** The tag of the start's log lines. */
    const val ID = "App"
}
