package app.pinsetup

import org.jetbrains.compose.resources.StringResource

/**
 * Results of PIN entry: an error message to show, or a navigation step.
 */
sealed interface PinInputState {

	data class InputErrorState(
		val pinErrorResId: StringResource?
	) : PinInputState

	data class Navigate(
		val navigationAction: IconSet) : PinInputState
}
