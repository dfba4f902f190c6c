/*
 * A stateless MessageHandler singleton that discards every StatusMessage passed to show.
 */
package app.ui.message.impl

import app.camera.ui.StatusMessage
import app.ui.message.MessageHandler

/** For screens that show no status messages: every message is dropped. */
object NoOpMessageHandler : MessageHandler {
    /**
     * Returns at once with no side effect.
     */
    override fun show(message: StatusMessage) = Unit
}
