/*
 * Serializable request with six private, nullable fields that all default to null, so an empty
 * instance is valid. Outside code cannot read the fields directly, only compare instances or print
 * them.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
class ApplicationRequest(
    private val productId: String? = null,
    private val term: Int? = null,
    private val imei: String? = null,
    private val photoWithAgentMediaId: String? = null,
    private val productPhotoMediaId: String? = null,
    private val consent: Boolean? = null

) {


    /**
     * Every field must match, and null matches only null, so two empty requests are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApplicationRequest) return false

        if (productId != other.productId) return false
        if (term != other.term) return false
        if (imei != other.imei) return false
        if (photoWithAgentMediaId != other.photoWithAgentMediaId) return false
        if (productPhotoMediaId != other.productPhotoMediaId) return false
        if (consent != other.consent) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step is 31 × previous + field hash, with null counting as 0, so an all-null request
        // hashes to 0.
        var result = productId?.hashCode() ?: 0
        result = 31 * result + (term?.hashCode() ?: 0)
        result = 31 * result + (imei?.hashCode() ?: 0)
        result = 31 * result + (photoWithAgentMediaId?.hashCode() ?: 0)
        result = 31 * result + (productPhotoMediaId?.hashCode() ?: 0)
        result = 31 * result + (consent?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // All fields appear as plain text here, including imei and both media ids.
        return "ApplicationRequest(productId=$productId, term=$term, imei=$imei, photoWithAgentMediaId=$photoWithAgentMediaId, productPhotoMediaId=$productPhotoMediaId, consent=$consent)"
    }

}
