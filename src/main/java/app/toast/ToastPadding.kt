package app.toast

/** Padding of the toast's custom layout, in pixels, edge by edge. */
public data class ToastPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
