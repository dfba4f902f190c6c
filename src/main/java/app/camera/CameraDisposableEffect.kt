package app.camera

import android.os.Handler

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult

import kotlin.jvm.internal.Ref

/**
 * Holds the provider through a mutable reference, so a provider stored after construction is still
 * seen when dispose runs.
 */
internal class CameraDisposableEffect(
    private val cameraProviderHolder: Ref.ObjectRef<ProcessCameraProvider?>,
    private val handler: Handler,
    private val initTimeoutRunnable: Runnable,
) : DisposableEffectResult {
    override fun dispose() {
        // If no provider was ever stored, nothing is unbound.
        cameraProviderHolder.element?.unbindAll()
        // Drops the pending timeout so it cannot run after disposal.
        handler.removeCallbacks(initTimeoutRunnable)
    }
}
