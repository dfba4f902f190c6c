package pinconfirm

/** What the confirm screen gets from setup: the PIN the agent has to enter again. */
data class PinConfirmArgs(val pin: String)
