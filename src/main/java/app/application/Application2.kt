/*
 * Room entity for the "Application" table, holding one request's status, timestamps and optional
 * client details, keyed by a string id. Two computed flags read statusType and statusDescription,
 * and toString prints every constructor field.
 */
package app.application

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDateTime

@Entity(tableName = "Application")
data class Application2(
    @PrimaryKey
    val id: String,
    val incrementalId: Long,
    val number: String,
    val status: RequestStatus,
    val statusDescription: String,
    val statusType: String,
    val statusReason: String?,
    val createdAt: LocalDateTime,
    val updatedAt: LocalDateTime,
    val nationalId: String?,
    val phoneNumber: String?,
    val clientName: String? = null,
    val email: String? = null,
    val device: String? = null,
    val imei: String? = null
) {
    /**
     * For example, statusType "error" gives true, "waiting" gives true unless statusDescription is
     * "WaitingForAppInstallation", and "intermediate" gives false.
     */
    val isRetryable: Boolean
        get() = (statusType == "waiting" || statusType == "error") && statusDescription != "WaitingForAppInstallation"
    /**
     * A "waiting" record can be in progress and retryable at once.
     */
    val isInProgress: Boolean
        get() = statusType == "waiting" || statusType == "intermediate"

    /**
     * Prints under the name "Application", matching the table name rather than the class name.
     */
    override fun toString(): String =
        "Application(id=$id, incrementalId=$incrementalId, number=$number, status=$status, " +
            "statusDescription=$statusDescription, statusType=$statusType, statusReason=$statusReason, " +
            "createdAt=$createdAt, updatedAt=$updatedAt, nationalId=$nationalId, phoneNumber=$phoneNumber, " +
            "clientName=$clientName, email=$email, device=$device, imei=$imei)"

}
