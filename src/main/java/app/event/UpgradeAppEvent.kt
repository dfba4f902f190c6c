package app.event

import core.AppEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A payload without force decodes as true, because the default applies. A forced upgrade
 * replaces the whole back stack; an optional one is offered on top of the current screen.
 */
@Serializable
@SerialName("group.sunfinance.common.model.event.UpgradeAppEvent")
data class UpgradeAppEvent(
    @SerialName("force")
    val isForced: Boolean = true
) : AppEvent
