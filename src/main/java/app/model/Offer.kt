package app.model

/**
 * One loan option for a product, as preview-offer gives it per term: [loanAmount] is the principal
 * the client borrows, [totalPayment] all the client pays, [installmentAmount] the daily instalment.
 * Amounts are in the backend's currency; [term] is in days.
 */
data class Offer(
    val productId: String,
    val loanAmount: Double,
    val totalPayment: Double,
    val downPayment: Double,
    val installmentAmount: Double,
    val term: Int,
)
