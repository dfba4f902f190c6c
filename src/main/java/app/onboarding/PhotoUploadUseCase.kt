package app.onboarding

import app.model.Photo
import app.model.FileInfo
import app.model.PhotoInfo
import repository.AgentApplicationRepository
import app.usecase.UploadUseCase

class PhotoUploadUseCase(
    private val api: AgentApplicationRepository
) : UploadUseCase<PhotoInfo, String>() {

    override suspend fun uploadAttempt(
        input: PhotoInfo, inspect: (Long, Long) -> Unit
    ): String?
    {
        // The name is the lowercased type label, and the file name is "photo-" plus the lowercased
        // enum name plus ".jpg". The upload reports the share of the file sent, which inspect
        // gets as hundredths.
        return api.uploadMedia(Photo(input.type.label.orEmpty().lowercase(), "photo-${input.type.name
            .lowercase()}.jpg", FileInfo("image/jpeg"), input.filePath)) { inspect((it * 100).toLong(), 100) }
    }
}
