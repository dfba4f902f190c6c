/*
 * Serializable payload holding a phone number and national ID; the explicit SerialName sets the
 * serialized type name independently of this package.
 */
package app.onboarding

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("group.sunfinance.feature.application.domain.agent.application.usecase.CreateApplicationRequest")
data class CreateApplicationRequest(
  val phoneNumber: String,
  val nationalId: String,
)
