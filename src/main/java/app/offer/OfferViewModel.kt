/*
 * Drives an offer-selection screen as a chain of dependent choices. Stores load first, picking a
 * store loads its brands, picking a brand loads that store's selectable products, picking a
 * product loads its offers, and picking a term selects the matching offer. Each action arrives
 * through applyPendingAction, and each selection writes a new OfferState via reduce, clearing
 * every field further down the chain before starting the use case for the next level. Use case
 * results and loading states come back through callbacks that reduce again, and navigation leaves
 * as OfferEffect values through sendRequest. Later steps read earlier selections from state.value
 * and throw if those are missing.
 */
package app.offer

import co.touchlab.kermit.Logger
import app.camera.ui.LoadingState
import app.jobs.BaseViewModel
import app.model.Offer
import app.model.OfferInfo
import app.model.OfferUtils
import app.model.Product
import app.model.SelectableProduct
import app.model.Store
import app.onboarding.GetBrandsUseCase
import app.onboarding.GetStoresUseCase
import app.onboarding.ListClientLimitsUseCase
import app.onboarding.ListProductsRequest
import app.onboarding.OfferRequest
import app.onboarding.GetOfferUseCase

class OfferViewModel(
    private val getStoresUseCase: GetStoresUseCase,
    private val getBrandsUseCase: GetBrandsUseCase,
    private val getSelectableProductsUseCase: ListClientLimitsUseCase,
    private val getOfferUseCase: GetOfferUseCase
) : BaseViewModel<OfferState, OfferAction, OfferEffect>() {

    override fun createInitialState(): OfferState {
        return OfferState()
    }

    /**
     * Every action is logged and then routed to exactly one handler; the chosen brand is used as
     * the product search query.
     */
    override fun applyPendingAction(event: OfferAction) {
        Logger.d("OfferVM") {"Event triggered: $event"}
        when (event) {
            is OfferAction.GetStoresAction -> loadStores()
            is OfferAction.SelectStoreAction -> selectStore(event.value)
            is OfferAction.SelectBrandAction -> searchProducts(event.value)
            is OfferAction.SelectProductAction -> selectOffer(event.value)
            is OfferAction.SelectTermAction -> setSelectedTerm(event.value)
            is OfferAction.ToOfferSummaryAction -> acceptOffer()
            is OfferAction.ExitAction -> emitExit()
        }
    }

    /**
     * Null clears the products and everything chosen after them. Picking the brand already
     * selected does nothing, but the store check runs first, so with no store selected even a
     * repeated brand makes requireNotNull throw IllegalArgumentException.
     */
    private fun searchProducts(searchQuery: String?) {
        if (searchQuery == null)
            return reduce { clearLists() }
        val selectedStore = requireNotNull(state.value.selectedStore)
        if (state.value.selectedBrand == searchQuery) return
        // The reset is done before the request is started, so products and offers from the
        // previous brand never sit next to the new brand.
        reduce { setSearchQuery(searchQuery) }

        // The result only replaces selectableProducts, while any loading state the use case
        // reports is copied into progressBarState.
        runUseCase(
            getSelectableProductsUseCase(ListProductsRequest(selectedStore.id, searchQuery)),
            { onSelectableProductsLoaded(it) },
            onLoading = { onSelectableProductsError(it) }
        )
    }

    /**
     * Same as setSearchQuery except that the brand becomes null; stores, brands and the chosen
     * store are kept.
     */
    private fun OfferState.clearLists(): OfferState {
        return copy(
            selectableProducts = emptyList(),
            selectedBrand = null,
            selectedProduct = null,
            selectedTerm = null,
            offers = emptyList(),
            selectedOffer = null,
        )
    }

    private fun OfferState.setSearchQuery(searchQuery: String): OfferState {
        return copy(
            selectableProducts = emptyList(),
            selectedBrand = searchQuery,
            selectedProduct = null,
            selectedTerm = null,
            offers = emptyList(),
            selectedOffer = null,
        )
    }

    private fun onSelectableProductsLoaded(selectableProducts: List<SelectableProduct>) {
        reduce {
            withSelectableProducts(selectableProducts)
        }
    }

    private fun OfferState.withSelectableProducts(selectableProducts: List<SelectableProduct>): OfferState {
        return copy(
            selectableProducts = selectableProducts,
        )
    }

    private fun onSelectableProductsError(loadingState: LoadingState) {
        reduce { withLoadError(loadingState) }
    }

    /**
     * These five helpers all do the same thing, copying loadingState into progressBarState, and
     * differ only in which callback uses them.
     */
    private fun OfferState.withError(loadingState: LoadingState): OfferState {
        return copy(
            progressBarState = loadingState,
        )
    }

    private fun OfferState.withLoadError(loadingState: LoadingState): OfferState {
        return copy(
            progressBarState = loadingState,
        )
    }

    private fun OfferState.withOffersError(loadingState: LoadingState): OfferState {
        return copy(
            progressBarState = loadingState,
        )
    }

    private fun OfferState.withTermError(loadingState: LoadingState): OfferState {
        return copy(
            progressBarState = loadingState,
        )
    }

    private fun OfferState.withSubmitError(loadingState: LoadingState): OfferState {
        return copy(
            progressBarState = loadingState,
        )
    }

    /**
     * Null clears the product and its offers. A product not marked selectable, or one with the
     * same id as the current product, is ignored, so picking it again does not refetch.
     */
    private fun selectOffer(selectable: SelectableProduct?) {
        if (selectable == null)
            return reduce { clearOffers() }

        if (!selectable.selectable) return

        val product = selectable.product
        val selectedProduct = state.value.selectedProduct?.product
        if (selectedProduct != null && selectedProduct.id == product.id) return

        // The product is stored first because requestOffer and acceptOffer later read it from
        // state.
        reduce { withProduct(selectable) }

        // Offers are requested by product id alone, with no term, so the full list for the product
        // comes back.
        runUseCase(
            getOfferUseCase.execute(OfferRequest(product.id)),
            { onOffersLoaded(it) },
            onLoading = { onOffersError(it) }
        )
    }

    /**
     * Store, brand and product list are kept, so another product can be picked from the same list.
     */
    private fun OfferState.clearOffers(): OfferState {
        return copy(
            selectedProduct = null,
            selectedTerm = null,
            offers = emptyList(),
            selectedOffer = null
        )
    }

    private fun OfferState.withProduct(selectable: SelectableProduct): OfferState {
        return copy(
            selectedProduct = selectable,
        )
    }

    private fun onOffersLoaded(offers: List<Offer>) {
        reduce { withOffers(offers) }
    }

    // The first loaded offer becomes the preselected one, together with its term
    private fun OfferState.withOffers(offers: List<Offer>): OfferState {
        return copy(
            selectedTerm = offers.firstOrNull()?.term,
            offers = offers,
            selectedOffer = offers.firstOrNull(),
        )
    }

    private fun onOffersError(loadingState: LoadingState) {
        reduce { withOffersError(loadingState) }
    }

    /**
     * Null drops the store and every choice under it, and the store already selected (same id) is
     * ignored. A new store also empties the brand list before its brands are fetched by store id.
     */
    private fun selectStore(store: Store?) {
        if (store == null)
            return reduce { clearBrandsAndOffers() }
        if (state.value.selectedStore != null &&
            state.value.selectedStore!!.id == store.id
        )
            return
        reduce { withSelectedStore(store) }

        runUseCase(
            getBrandsUseCase.execute(store.id),
            { onBrandsLoaded(it) },
            onLoading = { onBrandsError(it) }
        )

    }

    /**
     * Unlike withSelectedStore, this leaves the brands list as it is.
     */
    private fun OfferState.clearBrandsAndOffers(): OfferState {
        return copy(
            selectableProducts = emptyList(),
            selectedStore = null,
            selectedBrand = null,
            selectedProduct = null,
            selectedTerm = null,
            offers = emptyList(),
            selectedOffer = null,
        )
    }

    private fun OfferState.withSelectedStore(store: Store): OfferState {
        return copy(
            brands = emptyList(),
            selectableProducts = emptyList(),
            selectedStore = store,
            selectedBrand = null,
            selectedProduct = null,
            selectedTerm = null,
            offers = emptyList(),
            selectedOffer = null,
        )
    }

    /**
     * Brands are plain strings; the one picked later becomes the search query in searchProducts.
     */
    private fun onBrandsLoaded(brands: List<String>) {
        reduce { withBrands(brands) }
    }

    private fun OfferState.withBrands(brands: List<String>): OfferState {
        return copy(
            brands = brands,
        )
    }

    private fun onBrandsError(loadingState: LoadingState) {
        reduce { withTermError(loadingState) }
    }

    /**
     * requestOffer takes the term from state.value rather than from a parameter, which is why the
     * term is stored first.
     */
    private fun setSelectedTerm(term: Int?) {
        reduce { withSelectedTerm(term) }
        requestOffer()
    }

    private fun OfferState.withSelectedTerm(term: Int?): OfferState {
        return copy(
            selectedTerm = term,
        )
    }

    /**
     * The selected product and the selected offer must both be set, or requireNotNull throws
     * before any effect is sent.
     */
    private fun acceptOffer() {
        val selectedProduct = requireNotNull(requireNotNull(state.value.selectedProduct).product)
        val offer = requireNotNull(state.value.selectedOffer)
        Logger.d("OfferVM") {"To offer summary: $offer"}
        sendRequest { buildAcceptOfferEffect(offer, selectedProduct) }
    }

    /**
     * Product id and term come from the offer, while brand and model come from the selected
     * product.
     */
    private fun buildAcceptOfferEffect(offer: Offer, product: Product): OfferEffect {
        return OfferEffect.NavigationEffect.ToAcceptOffer(
            OfferInfo(
                offer.productId,
                offer.term,
                product.brand,
                product.model
            )
        )
    }

    /**
     * Exit carries no payload, so only the effect is sent and state is not touched.
     */
    private fun emitExit() {
        sendRequest { buildExitEffect() }
    }

    private fun buildExitEffect(): OfferEffect {
        return OfferEffect.NavigationEffect.Exit
    }

    /**
     * A null term, as after a cleared selection, does nothing. Store, brand and product must all
     * be set, or requireNotNull throws.
     */
    private fun requestOffer() {

        val term = state.value.selectedTerm ?: return

        val store = requireNotNull(state.value.selectedStore)
        val brand = requireNotNull(state.value.selectedBrand)
        val product = requireNotNull(requireNotNull(state.value.selectedProduct).product)
        val currentOffers = state.value.offers

        Logger.d("OfferVM") {"Get offer for term: $term, product: ${product.id}"}

        // An already loaded offer for this term is reused instead of fetching again
        if (currentOffers.isNotEmpty()
            && OfferUtils.findByTerm(currentOffers, term) != null
        ) {
            // Example: with offers for terms 12 and 24 loaded, choosing 24 selects the cached
            // offer and no request is made.
            val offer = OfferUtils.findByTerm(currentOffers, term)
            reduce { withSelectedOffer(offer) }
            return
        }

        // Example: with terms 12 and 24 loaded, choosing 36 ends up here and refetches the
        // product's whole offer list, then looks up term 36 in the fresh list.
        runUseCase(
            getOfferUseCase.execute(OfferRequest(product.id)),
            { onOffersForTermLoaded(it, term) },
            onLoading = { onOfferError(it) }
        )
    }

    private fun OfferState.withSelectedOffer(offer: Offer?): OfferState {
        return copy(
            selectedOffer = offer,
        )
    }

    private fun onOffersForTermLoaded(offers: List<Offer>, term: Int) {
        reduce { withOffersAndSelection(offers, term) }
    }

    /**
     * The whole offer list is replaced. The term itself is not written here, because
     * setSelectedTerm already stored it.
     */
    private fun OfferState.withOffersAndSelection(offers: List<Offer>, term: Int): OfferState {
        return copy(
            offers = offers,
            selectedOffer = OfferUtils.findByTerm(offers, term)
        )
    }

    private fun onOfferError(loadingState: LoadingState) {
        reduce { withSubmitError(loadingState) }
    }

    /**
     * The request takes no input; the result only fills stores, so choices already made are left
     * in place.
     */
    private fun loadStores() {

        runUseCase(
            getStoresUseCase.execute(Unit),
            { onStoresLoaded(it) },
            onLoading = { onStoresError(it) }
        )
    }

    private fun onStoresLoaded(stores: List<Store>) {
        reduce { withStores(stores) }
    }

    private fun OfferState.withStores(stores: List<Store>): OfferState {
        return copy(
            stores = stores,
        )
    }

    private fun onStoresError(loadingState: LoadingState) {
        reduce { withError(loadingState) }
    }
}
