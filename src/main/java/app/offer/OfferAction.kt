package app.offer

import app.camera.ui.ProgressEffectBase
import app.model.SelectableProduct
import app.model.Store

sealed class OfferAction : ProgressEffectBase {

    /**
     * Each Select action takes a nullable value, matching the nullable selected fields kept in
     * OfferState.
     */
    data class SelectStore(val value: Store?) : OfferAction()

    data class SelectBrand(val value: String?) : OfferAction()

    data class SelectTerm(val value: Int?) : OfferAction()

    data class SelectProduct(val value: SelectableProduct?) : OfferAction()

    data object GetStores : OfferAction()

    data object ToOfferSummary : OfferAction()

    data object Exit : OfferAction()
}
