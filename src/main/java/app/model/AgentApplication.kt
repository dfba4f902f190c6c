/*
 * Holds a serializable record of an agent-handled application: the client and profile, an optional
 * device and product, the loan, the down payment, payments, and who changed it and when. The
 * nested types are plain data holders that kotlinx.serialization decodes from a single JSON
 * object. A field without a default must be present in the input, or decoding fails. toSummary
 * flattens the record into an Application2. It turns State into a RequestStatus and reads the
 * profile, device and timestamps.
 */
package app.model

import app.application.Application2
import app.application.RequestStatus
import app.money.CreditLimitValue
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class AgentApplication(
    val incrementalId: Long,
    val id: String,
    val state: State,
    val number: String,
    val client: Client,
    val downPayment: DownPayment?,
    val application: Application,
    val loan: Loan?,
    val device: Device?,
    val payments: List<Payment>,
    val created: ImpressionDto,
    val updated: ImpressionDto,
) {

    /**
     * Builds the summary from nested parts without changing them. A null device gives null imei
     * and device. clientName is null when the profile has no first or last name.
     */
    fun toSummary() = Application2(
        id = id,
        incrementalId = incrementalId,
        number = number,
        status = state.toApplicationStatus(),
        statusDescription = state.name,
        statusType = state.type,
        statusReason = state.reason,
        createdAt = created.at,
        updatedAt = updated.at,
        nationalId = client.profile.nationalId,
        phoneNumber = client.profile.phoneNumber,
        clientName = client.profile.fullName,
        email = client.profile.email,
        imei = device?.imei,
        device = device?.productSummary,
    )

    @Serializable
    data class PosProduct(
        val id: String,
        val brand: String,
        val model: String,
        val storeId: String,
        val initialPrice: String
    )

    /**
     * reason has a default, so input without that key decodes with reason set to null.
     */
    @Serializable
    data class State(
        val type: String,
        val name: String,
        val reason: String? = null,
    ) {

        // type is checked before name, so type "error" with name "Rejected" gives ERROR, not
        // REJECTED. Only for other types does name decide. Any name outside the listed ones
        // becomes CANCELED, as type "final" with name "Approved" does.
        fun toApplicationStatus(): RequestStatus {
            return when (type) {
                "intermediate", "waiting" -> RequestStatus.IN_PROGRESS
                "error" -> RequestStatus.ERROR
                else -> when (name) {
                    "Rejected" -> RequestStatus.REJECTED
                    "ApplicationCompleted", "EnrollmentCompleted" -> RequestStatus.COMPLETED
                    else -> RequestStatus.CANCELED
                }
            }
        }

    }

    /**
     * Both parts default to null, so an object that lacks either key, or both, still decodes.
     */
    @Serializable
    data class Application(
        val loanApplication: LoanApplication? = null,
        val inquiry: Inquiry? = null,
    ) {

        @Serializable
        data class LoanApplication(
            val id: Long,
            val status: String,
        )

        @Serializable
        data class Inquiry(
            val term: Int? = null,
            val productId: String? = null,
            val imei: String? = null,
            val photoWithAgentMediaId: String? = null,
            val productPhotoMediaId: String? = null,
            val consent: Boolean? = null,
        )

    }

    @Serializable
    data class Device(
        val imei: String?,
        val status: String,
        val product: PosProduct,
        val enrollmentString: String? = null,
    ) {

        /**
         * Joins brand and model with " | ", so brand "B" and model "M2" give "B | M2".
         */
        val productSummary: String
            get() = "${product.brand} | ${product.model}"

    }

    @Serializable
    data class Payment(
        val id: Long,
        val amount: String,
        val number: String,
        val reference: String,
        val details: String,
    )

    @Serializable
    data class Client(
        val profile: Profile,
        val id: Long? = null,
        val creditLimit: CreditLimit? = null,
    ) {

        @Serializable
        data class Profile(
            val firstName: String?,
            val lastName: String?,
            val email: String?,
            val phoneNumber: String?,
            val nationalId: String?,
            val birthDate: String?,
            val selfieMediaId: String?,
            val idDocFrontMediaId: String?,
            val consent: Boolean?,
        ) {
            /**
             * Null parts are dropped before joining. If both are null the result is null, not an
             * empty string. A lone firstName "Ana" gives "Ana".
             */
            val fullName: String?
                get() = listOfNotNull(firstName, lastName).takeIf { it.isNotEmpty() }?.joinToString(" ")
        }

        @Serializable
        data class CreditLimit(
            @Contextual
            val limit: CreditLimitValue,
            val score: Int,
        )

    }

    @Serializable
    data class Loan(
        val id: Long,
        val principal: String,
        val term: Int,
        val number: String,
        val total: String,
    )

    @Serializable
    data class DownPayment(
        val amount: String,
        val outstanding: String,
    )

    /**
     * The timestamp holds no zone or offset; on the wire it is ISO-8601, as 2025-01-31T10:15:30.
     */
    @Serializable
    data class ImpressionDto(
        @Serializable(with = LocalDateTimeIso8601Serializer::class)
        val at: LocalDateTime,
        val by: String,
    )

}
