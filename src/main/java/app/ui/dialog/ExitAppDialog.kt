/*
 * Builds a fixed-text exit confirmation Feedback.Dialog whose confirm action just calls onConfirm.
 */
package app.ui.dialog

import app.camera.ui.Feedback

fun exitAppDialog(onConfirm: () -> Unit): Feedback.Dialog = Feedback.Dialog(
    title = "Exit application",
    message = "Are you sure you want to exit from the application view?",
    confirmAction = {
        onConfirm()
    },
)
