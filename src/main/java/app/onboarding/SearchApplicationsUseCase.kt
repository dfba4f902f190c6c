/*
 * Wraps the repository's search flow with no loading policy, unlike the BaseUseCase classes,
 * because results stream in rather than arriving once.
 */
package app.onboarding

import app.application.ApplicationView
import domain.ApplicationRepository
import kotlinx.coroutines.flow.Flow

/**
 * Full-text search over the stored applications' number, national ID, phone and status. The
 * flow follows the database, so a sync or a cancel shows in the results it already gave.
 */
class SearchApplicationsUseCase(
  private val applicationRepository: ApplicationRepository,
) {
  fun search(query: String): Flow<List<ApplicationView>> = applicationRepository.searchApplications(query)
}
