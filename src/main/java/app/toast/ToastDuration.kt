/*
 * Defines the two toast lengths, which showToast maps to LENGTH_SHORT and LENGTH_LONG; each
 * toString gives a plain name.
 */
package app.toast

public sealed class ToastDuration {
    public data object ShortDuration : ToastDuration() {

        override fun toString(): String {
            return "Short"
        }
    }

    public data object LongDuration : ToastDuration() {

        override fun toString(): String {
            return "Long"
        }
    }
}
