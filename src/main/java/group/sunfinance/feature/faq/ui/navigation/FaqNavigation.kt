package group.sunfinance.feature.faq.ui.navigation

import kotlinx.serialization.Serializable

/** The routes of the help screens. */
object FaqNavigation {
    /** Contact us for an agent who is not signed in, so without the chat. */
    @Serializable
    class ContactUsUnauthorized
}
