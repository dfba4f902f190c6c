package app.ui.components

import app.camera.ui.Feedback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The feedback a screen shows on top of its content (dialogs, snackbars, toasts, the network
 * failure screen), one item at a time, as DefaultScreenUI collects it. A ViewModel's uiEventFlow
 * is one.
 */
typealias UiComponents = Flow<Feedback>

/** For screens and previews that have no feedback to show. */
fun defaultUiComponents(): UiComponents = emptyFlow()
