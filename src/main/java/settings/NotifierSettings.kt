package settings

/**
 * How the notifier shows pushes that arrive while the app runs.
 */
sealed interface NotifierSettings {

    /** With [isEnable] false, pushes still reach the listeners but no system notification is posted. */
    data class ChannelSettings(val isEnable: Boolean = true) : NotifierSettings
}
