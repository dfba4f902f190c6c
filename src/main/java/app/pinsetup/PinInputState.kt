/*
 * The two partial outcomes of PIN setup: an optional input error, or a navigation result.
 */
package app.pinsetup

import org.jetbrains.compose.resources.StringResource

sealed interface PinSetupPartialState {

	data class InputError(
		val error: StringResource?
	) : PinSetupPartialState

	data class Navigate(
		val action: PinSetupResult) : PinSetupPartialState
}
