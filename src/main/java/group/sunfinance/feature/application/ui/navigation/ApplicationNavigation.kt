/*
 * @Serializable makes each destination usable as a navigation route whose properties become the
 * route's arguments. Only Detail carries one, the application's id as a String.
 */
package group.sunfinance.feature.application.ui.navigation

import app.identity.Named
import kotlinx.serialization.Serializable

/**
 * The Applications tab's destinations: the list, one application's detail, the count per status.
 */
sealed interface ApplicationNavigation : Named {
    @Serializable
    data object Applications : ApplicationNavigation

    @Serializable
    data class Detail(val id: String) : ApplicationNavigation

    @Serializable
    data object Summary : ApplicationNavigation
}
