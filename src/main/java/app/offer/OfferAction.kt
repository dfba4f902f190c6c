/*
 * Actions the offer screen can dispatch: four nullable selections for store, brand, term and
 * product, and three argument-free requests to load stores, open the summary and exit.
 */
package app.offer

import app.camera.ui.ProgressEffectBase
import app.model.SelectableProduct
import app.model.Store

/**
 * Sealed, so a when over actions can be exhaustive.
 */
sealed class OfferAction : ProgressEffectBase {

    data class SelectStoreAction(val value: Store?) : OfferAction()

    data class SelectBrandAction(val value: String?) : OfferAction()

    data class SelectTermAction(val value: Int?) : OfferAction()

    data class SelectProductAction(val value: SelectableProduct?) : OfferAction()

    data object GetStoresAction : OfferAction()

    data object ToOfferSummaryAction : OfferAction()

    data object ExitAction : OfferAction()
}
