package functions

/** An action run once when the user acts on feedback, for example by dismissing a dialog. */
typealias Callback = () -> Unit
