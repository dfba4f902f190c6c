package app.http

/**
 * The texts of the alerts that api.error.ErrorResponseParser builds from failed calls.
 */
interface AppStrings {
    suspend fun authErrorTitle(): String
    suspend fun authErrorMessage(): String
    suspend fun genericErrorTitle(): String
    suspend fun genericErrorMessage(): String
    suspend fun badRequestTitle(): String
    suspend fun operationFailedTitle(): String
    suspend fun serverErrorTitle(): String
    suspend fun offerNotReadyTitle(): String
    suspend fun notFoundTitle(): String
    suspend fun applicationNotFoundTitle(): String
    suspend fun agreementNotFoundTitle(): String
    suspend fun cancelForbiddenTitle(): String
    suspend fun enrollmentFailedTitle(): String
    suspend fun enrollmentCanceledTitle(): String
    suspend fun enrollmentInProgressTitle(): String
    suspend fun enrollmentProviderFailedTitle(): String
    suspend fun applicationExistsTitle(): String
    suspend fun imeiExistsTitle(): String
    suspend fun imeiExistsMessage(): String
    suspend fun cancelFailedTitle(): String
    suspend fun dataLockedTitle(): String
    suspend fun invalidCodeTitle(): String
    suspend fun addDeviceFailedTitle(): String
    suspend fun deprecatedApiTitle(): String
    suspend fun confirmInstallFailedTitle(): String
    suspend fun internalErrorTitle(): String
    suspend fun errorCodeMessage(): String
    suspend fun networkErrorMessage(): String
}
