package app.navigation

/** How a sign-in finished, kept while the PIN is set so that the app goes on from there. */
sealed interface AuthState {
    /** Signed in from the sign-in screen: the tabs come next. */
    data object Completed : AuthState

    /** Signed in to open [link]. */
    data class CompletedWithLink(val link: String) : AuthState
}
