/*
 * Serializable query whose defaults apply no date or state filter, with afterIncrementalId 0 and
 * limit 100. updatedAfter is written as an ISO-8601 text value. Equality, hash and text cover all
 * four fields, so the class behaves like a data class.
 */
package app.model

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer
import kotlinx.serialization.Serializable

@Serializable
class ApplicationQuery(
    @Serializable(with = LocalDateTimeIso8601Serializer::class)
    val updatedAfter: LocalDateTime? = null,
    val stateType: String? = null,
    val afterIncrementalId: Long = 0L,
    val limit: Int = 100
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplicationQuery) return false

        // LocalDateTime equality compares the full date and time, so a difference of one second
        // makes two queries unequal.
        if (updatedAfter != other.updatedAfter) return false
        if (stateType != other.stateType) return false
        if (afterIncrementalId != other.afterIncrementalId) return false
        if (limit != other.limit) return false

        return true
    }

    override fun hashCode(): Int {
        // A null updatedAfter contributes 0, so the default query's hash depends only on
        // afterIncrementalId and limit.
        var result = updatedAfter?.hashCode() ?: 0
        result = 31 * result + (stateType?.hashCode() ?: 0)
        result = 31 * result + afterIncrementalId.hashCode()
        result = 31 * result + limit.hashCode()
        return result
    }

    override fun toString(): String {
        return "ApplicationQuery(updatedAfter=$updatedAfter, stateType=$stateType, afterIncrementalId=$afterIncrementalId, limit=$limit)"
    }

}
