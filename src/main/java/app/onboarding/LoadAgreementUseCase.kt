/*
 * Fetches the agreement from the agent repository, stores its content through writeFile and
 * returns the resulting Path, with button loading rather than a full-screen state.
 */
package app.onboarding

import app.camera.ui.LoadingState
import app.io.writeFile
import okio.Path
import repository.AgentApplicationRepository
import app.usecase.BaseUseCase

class LoadAgreementUseCase(
  private val api: AgentApplicationRepository,
) : BaseUseCase<Unit, Path>() {
  override suspend fun execute(request: Unit): Path {
    val document = api.getAgreement()
    // The content is written to a file named as the document, whose path is returned.
    return writeFile(document.content, fileName = document.fileName)
  }

  override fun getPolicy(): LoadingState = LoadingState.ButtonLoading
}
