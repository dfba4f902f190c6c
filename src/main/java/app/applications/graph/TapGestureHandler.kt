/*
 * Gives a pointer-input handler that reports only double taps to onTap, as a Tap event.
 */
package app.applications.graph

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.applications.ApplicationItem

private class TapGestureHandler(
  private val onTap: (ApplicationItem) -> Unit,
) : PointerInputEventHandler {

  override suspend fun PointerInputScope.invoke() {
    // Single taps and long presses get no callback here, so they are ignored.
    detectTapGestures(
      onDoubleTap = {
        onTap.invoke(ApplicationItem.Tap)
      }
    )
  }
}
