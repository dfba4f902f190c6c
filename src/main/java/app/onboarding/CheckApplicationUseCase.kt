/*
 * Fetches the application from the remote repository, stores a summary of it in the local
 * repository, and returns the full fetched response. While it runs, it reports ButtonLoading as
 * its loading state.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.logging.ExceptionLoggers
import app.model.AgentApplication
import repository.AgentApplicationRepository
import domain.ApplicationRepository
import app.usecase.ConditionalUseCase

class CheckApplicationUseCase(
    private val api: AgentApplicationRepository,
    private val applicationRepository: ApplicationRepository
) : ConditionalUseCase<Unit, AgentApplication>() {
    override val loadingState: LoadingState
        get() = LoadingState.ButtonLoading



    override suspend fun doLoadingWork(input: Unit): AgentApplication {
        val applicationResponse = api.getApplication()
        logD("UseCase") { "Application check response $applicationResponse" }
        // If storing the summary fails, the error is only logged, with the application id in the
        // message. The caller still gets the fetched application even when the local update fails.
        runCatching {
            applicationRepository.updateApplication(applicationResponse.toSummary())
        }.onFailure {
            ExceptionLoggers.logException(
                "Could not store application entity ${applicationResponse.id}",
                IllegalStateException("Could not store client entity", it)
            )
        }
        return applicationResponse
    }
}
