/*
 * Runs a sync and then a read, in fixed order inside one execute, under pull-to-refresh loading.
 */
package app.onboarding

import app.application.Application2
import app.camera.ui.LoadingState
import domain.ApplicationRepository
import app.usecase.BaseUseCase

/**
 * Syncs the applications changed since the last sync and lists the newest page of them, using
 * pull-to-refresh loading rather than a full-screen state.
 */
class GetApplicationsUseCase(
  private val applicationRepository: ApplicationRepository,
) : BaseUseCase<Unit, List<Application2>>() {
  override suspend fun execute(request: Unit): List<Application2> {
    // The sync is awaited before the read, so the list includes what it stored; a failing sync
    // throws and nothing is read.
    applicationRepository.syncApplications()
    return applicationRepository.getAllApplications()
  }

  override fun getPolicy(): LoadingState = LoadingState.PullToRefresh
}
