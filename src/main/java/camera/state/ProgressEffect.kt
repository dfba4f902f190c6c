/*
 * Camera events: one carries an optional UI effect for clearing progress and navigating, the other
 * a photo path to process.
 */
package camera.state

import okio.Path
import app.camera.ui.ProgressEffectBase
import app.camera.ui.UiEffect

sealed class CameraEvent : ProgressEffectBase {
    data class ClearProgressStateAndNavigate(val value: UiEffect?) : CameraEvent()
    data class ProcessPhoto(val value: Path): CameraEvent()
}
