package app.agentclient

import app.application.Application2
import app.model.AgentApplication.ImpressionDto
import app.model.AgentApplication.State
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serial name to this exact string, so it does not follow the Kotlin class
 * name.
 */
@Serializable
@SerialName("group.sunfinance.feature.application.data.api.ApplicationDto")
internal data class ApplicationDto(
    val incrementalId: Long,
    val id: String,
    val phoneNumber: String?,
    val nationalId: String?,
    val state: State,
    val number: String,
    val imei: String? = null,
    val created: ImpressionDto,
    val updated: ImpressionDto,
) {

    fun toDomain(): Application2 {
        val status = state.toApplicationStatus()
        return Application2(
            id = id,
            incrementalId = incrementalId,
            number = number,
            status = status,
            statusDescription = state.name,
            statusReason = state.reason,
            statusType = state.type,
            createdAt = created.at,
            updatedAt = updated.at,
            nationalId = nationalId,
            phoneNumber = phoneNumber,
            imei = imei,
        )
    }
}
