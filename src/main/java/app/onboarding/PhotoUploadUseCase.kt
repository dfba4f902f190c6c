package app.onboarding

import app.model.Photo
import app.model.FileInfo
import app.model.PhotoInfo
import app.repository.ApiService
import app.usecase2.UploadUseCase

class PhotoUploadUseCase(
    private val api: ApiService
) : UploadUseCase<PhotoInfo, FileRecord>() {

    override suspend fun uploadAttempt(
        input: PhotoInfo, inspect: (Long, Long) -> Unit
    ): FileRecord?
    {
        // The name is the lowercased type label, and the file name is "photo-" plus the lowercased
        // enum name plus ".jpg". The inspect callback is passed straight through to the upload
        // call.
        return api.uploadPhoto(Photo(input.type.label().lowercase(), "photo-${input.type.name
            .lowercase()}.jpg", FileInfo("image/jpeg"), input.filePath), inspect)
    }
}
