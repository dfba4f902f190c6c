/*
 * Describes the feedback variants the UI can show. Snackbar and Dialog carry an optional dismiss
 * callback that withAction can fill in afterwards.
 */
package app.camera.ui

import functions.Callback
import app.alert.Alert

sealed class Feedback {

    data class Snackbar(
        val alert: Alert,
        val dismissAction: Callback? = null
    ) : Feedback()

    data class Toast(
        val message: StatusMessage
    ) : Feedback()

    data object NetworkFailure: Feedback()

    data class Dialog(
        val title: String,
        val message: String,
        val dismissAction: Callback? = null,
        val confirmAction: Callback? = null,
        val confirmLabel: String? = null,
        val dismissLabel: String? = null
    ) : Feedback()

    /**
     * Returns a copy with action as the dismiss callback, replacing any existing one. Toast and
     * NetworkFailure come back unchanged because they hold no callback.
     */
    fun withAction(action: Callback): Feedback {
        return when (this) {
            is Dialog -> copy(dismissAction = action)
            is Snackbar -> copy(dismissAction = action)
            else -> this
        }
    }

}
