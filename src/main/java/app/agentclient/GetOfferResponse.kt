/*
 * Holds a product name and its term options and turns each option into an Offer. The amounts
 * arrive as strings and are parsed to Double.
 */
package app.agentclient

import app.model.Offer
import kotlin.math.ceil

@kotlinx.serialization.Serializable
data class GetOfferResponse(
    val productName: String,
    val options: List<OptionDto>
) {

    @kotlinx.serialization.Serializable
    data class OptionDto(
        val term: Int,
        val principal: String, // чистыми на руки
        val downPayment: String, // первый взнос
        val total: String,// общее кол-во оплаты
        val dailyInstallment: String?
    )

    fun toOfferList(
        id: String
    ) = options.map { option ->
        Offer(
            productId = id,
            loanAmount = option.principal.toDouble(),
            totalPayment = option.total.toDouble(),
            downPayment = option.downPayment.toDouble(),
            installmentAmount = option.dailyInstallment?.toDouble() ?: ceil((option.total.toDouble() - option.downPayment.toDouble()) / option.term),
            term = option.term
        )
    }
}
