package app.event

import core.AppEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A payload without force decodes as true, because the default applies.
 */
@Serializable
@SerialName("group.sunfinance.common.model.event.UpgradeAppEvent")
data class UpgradeAppEvent(
    val force: Boolean = true
) : AppEvent
