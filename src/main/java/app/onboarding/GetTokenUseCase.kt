package app.onboarding

import app.camera.ui.LoadingState
import app.data.ApplicationApi
import app.io.FileWriter
import app.usecase2.BaseUseCase

class GetTokenUseCase(
  private val api: ApplicationApi,
) : BaseUseCase<Unit, String?>() {
  override suspend fun execute(request: Unit): String? {
    val document = api.fetchAgreementDocument()
    // The result is whatever FileWriter.writeFile returns for the document content, possibly null.
    return FileWriter.writeFile(document.content, fileName = document.fileName)
  }

  override fun getPolicy(): LoadingState = LoadingState.ButtonLoading
}
