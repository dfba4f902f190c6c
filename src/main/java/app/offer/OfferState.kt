/*
 * Immutable snapshot of the offer screen: loaded choices, current selections, resulting offers and
 * the loading indicator.
 */
package app.offer

import app.camera.ui.CameraStateBase
import app.camera.ui.LoadingState
import app.model.Offer
import app.model.Store
import app.model.SelectableProduct

/**
 * Every field defaults to empty, null or Idle, so OfferState() is the initial state and updates go
 * through copy.
 */
data class OfferState(
    val stores: List<Store> = emptyList(),
    val brands: List<String> = emptyList(),
    val selectableProducts: List<SelectableProduct> = emptyList(),

    val selectedStore: Store? = null,
    val selectedBrand: String? = null,
    val selectedProduct: SelectableProduct? = null,
    val selectedTerm: Int? = null,

    val offers: List<Offer> = emptyList(),
    val selectedOffer: Offer? = null,

    val progressBarState: LoadingState = LoadingState.Idle
) : CameraStateBase
