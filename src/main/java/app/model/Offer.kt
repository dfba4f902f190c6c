package app.model

/**
 * One loan option for a product: the financed amount, the total to pay, the down payment and the
 * daily installment over [term] days.
 */
data class Offer(
    val productId: String,
    val clearValue: Double,
    val totalPayment: Double,
    val downPayment: Double,
    val dailyInstallment: Double,
    val term: Int,
)
