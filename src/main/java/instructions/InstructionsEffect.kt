/*
 * Lists the navigation effects that the instructions screen's view model can emit, grouped as
 * Navigation subtypes under InstructionsEffect.
 */
package instructions

import app.camera.ui.UiEffect

sealed class InstructionsEffect : UiEffect {

    sealed class Navigation : InstructionsEffect() {
        data object ToAgreement : Navigation()
        data object ToClientAppInstallation : Navigation()
        data object ToPendingApplication : Navigation()
        data object Finish : Navigation()
        data object Exit : Navigation()
    }

}
