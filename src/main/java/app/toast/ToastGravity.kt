/*
 * Defines the three toast positions, which showToast maps to Gravity.TOP, CENTER and BOTTOM and
 * which choose the offset used; each toString gives a plain name.
 */
package app.toast

public sealed class ToastGravity {
    public data object TopGravity : ToastGravity() {

        override fun toString(): String {
            return "Top"
        }
    }

    public data object CenterGravity : ToastGravity() {

        override fun toString(): String {
            return "Center"
        }
    }

    public data object BottomGravity : ToastGravity() {

        override fun toString(): String {
            return "Bottom"
        }
    }
}
