/*
 * A UI effect whose only case signals that a photo has been processed.
 */
package camera.state

import app.camera.ui.UiEffect

sealed class PhotoState: UiEffect {
    sealed class Processed: PhotoState() {
        data object PhotoProcessed: Processed()
    }
}
