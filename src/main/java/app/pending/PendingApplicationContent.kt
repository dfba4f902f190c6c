package app.pending

import org.jetbrains.compose.resources.StringResource
import app.ui.status.ViewEvent

/**
 * The pending screen's texts and its button's event, as createUiState picks them.
 */
data class PendingApplicationContent(
    val title: StringResource,
    val description: StringResource,
    val buttonText: StringResource,
    val buttonEvent: ViewEvent
)
