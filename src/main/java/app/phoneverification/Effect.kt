/*
 * Declares the one-off navigation effects the phone verification screen can emit.
 */
package app.phoneverification

import app.camera.ui.UiEffect

sealed class Effect : UiEffect {
    sealed class Destination : Effect() {
        data object Cancel : Destination()

        data object ToPendingApplication : Destination()
    }
}
