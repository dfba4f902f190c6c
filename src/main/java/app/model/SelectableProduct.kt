/*
 * Pairs a product with whether it can be chosen and, if not, the reason.
 */
package app.model

data class SelectableProduct(
    val product: Product,
    val selectable: Boolean,
    val unselectableReason: UnselectableReason?
) {
    enum class UnselectableReason {
        AboveClientLimit,
    }
}
