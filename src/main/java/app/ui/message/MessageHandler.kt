/*
 * A single-method contract that lets each screen decide how a StatusMessage appears.
 */
package app.ui.message

import app.camera.ui.StatusMessage

/** Shows a short status message outside the screen's dialog queue, as a toast does. */
interface MessageHandler {
    /**
     * Called once per message to display.
     */
    fun show(message: StatusMessage)
}
