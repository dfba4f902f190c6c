package navigation

/** A request to navigate to [uri], a link that the navigation's deep-link patterns match. */
data class NavigationEvent(val uri: String)
