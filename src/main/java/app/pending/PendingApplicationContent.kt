package app.pending

import org.jetbrains.compose.resources.StringResource
import app.ui.status.ViewEvent

/**
 * Private to this file; holds the texts and the button's event.
 */
private data class PendingApplicationContent(
    val title: StringResource,
    val description: StringResource,
    val buttonText: StringResource,
    val buttonEvent: ViewEvent
)
