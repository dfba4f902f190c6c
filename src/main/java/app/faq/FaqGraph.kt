/*
 * Registers the pre-sign-in Contact us destination under the FaqNavigation.ContactUsUnauthorized
 * route type. Its back action pops the back stack, returning to whatever screen opened it.
 */
package app.faq

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import feature.faq.contact.ContactUsRoute
import group.sunfinance.feature.faq.ui.navigation.FaqNavigation

/**
 * The help screens. Contact us from the sign-in screen has no chat, which needs a signed-in agent.
 */
fun NavGraphBuilder.faqGraph(navController: NavController) {
    composable<FaqNavigation.ContactUsUnauthorized> {
        ContactUsRoute(
            showChatButton = false,
            navigateToChat = {},
            onBack = { navController.popBackStack() },
        )
    }
}
