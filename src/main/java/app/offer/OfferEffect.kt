/*
 * Navigation effects the offer screen emits: leave it, or go on to accepting an offer described by
 * OfferInfo.
 */
package app.offer

import app.camera.ui.UiEffect
import app.model.OfferInfo

sealed class OfferEffect : UiEffect {
    sealed class NavigationEffect : OfferEffect() {
        data object Exit : NavigationEffect()

        data class ToAcceptOffer(val value: OfferInfo) :
            NavigationEffect()
    }
}
