/*
 * Converts between route and args in both directions, copying only the pin.
 */
package pinconfirm

internal fun PinConfirmRoute.toArgs(): PinConfirmArgs = PinConfirmArgs(pin = pin)

internal fun PinConfirmArgs.toRoute(): PinConfirmRoute = PinConfirmRoute(pin = pin)
