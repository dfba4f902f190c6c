/*
 * Supplies the texts of error alerts. AppStrings declares one suspend getter per title or message,
 * and AppTheme implements each by passing an AuthStringKeys key, through the imported resource
 * accessors, to the Compose resources getString, which loads the text for the current locale.
 * Nothing is cached, so every call reads the resource again. A new text needs a getter here, an
 * override in AppTheme and the accessor's import.
 */
package app.http

import app.resources.StringKeys.AuthStringKeys
import app.resources.agreementNotFound
import app.resources.appWithPhoneOrIdAlreadyExists
import app.resources.applicationNotFoundByCriteria
import app.resources.applicationNotFoundId
import app.resources.cancelApplicationForbidden
import app.resources.dataCannotBeChanged
import app.resources.deprecatedApiTitle
import app.resources.failedCancelApplication
import app.resources.failedConfirmAppInstall
import app.resources.failedToAddDevice
import app.resources.failedToCompleteEnrollment
import app.resources.failedToCompleteEnrollmentCanceled
import app.resources.failedToCompleteEnrollmentInProgress
import app.resources.failedToCompleteEnrollmentProvider
import app.resources.fixAndRetry
import app.resources.httpErrorAuthentication
import app.resources.httpErrorBadRequest
import app.resources.httpErrorReq
import app.resources.httpErrorServerSide
import app.resources.httpUnknownError
import app.resources.imeiAlreadyExists
import app.resources.imeiAlreadyExistsMessage
import app.resources.internalError
import app.resources.invalidVerificationCode
import app.resources.networkError
import app.resources.offerNotReady
import app.resources.pleaseRelogin
import app.resources.pleaseTryAgainLaterExceptionDialog
import org.jetbrains.compose.resources.getString

/**
 * The titles and messages ErrorResponseParser puts on the alerts it builds. They are read while an
 * error is parsed, outside composition, hence suspend.
 */
interface AppStrings {
    suspend fun authErrorTitle(): String
    suspend fun authErrorMessage(): String
    suspend fun genericErrorTitle(): String
    suspend fun genericErrorMessage(): String
    suspend fun badRequestTitle(): String
    suspend fun operationFailedTitle(): String
    suspend fun serverErrorTitle(): String
    suspend fun networkErrorMessage(): String
    suspend fun errorCodeMessage(): String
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
    /**
     * Apart from the auth, generic, network and error-code messages, this is the only message
     * getter; every other case has a title alone.
     */
    suspend fun imeiExistsMessage(): String
    suspend fun cancelFailedTitle(): String
    suspend fun dataLockedTitle(): String
    suspend fun invalidCodeTitle(): String
    suspend fun addDeviceFailedTitle(): String
    suspend fun deprecatedApiTitle(): String
    suspend fun confirmInstallFailedTitle(): String
    suspend fun internalErrorTitle(): String
}

/**
 * The app's texts for those alerts, from the common strings file, which holds one key per backend
 * error code (the code's name in lower case) beside the generic HTTP and network texts.
 */
object AppTheme : AppStrings {
    /**
     * The auth title and message come from httpErrorAuthentication and pleaseRelogin.
     */
    override suspend fun authErrorTitle() = getString(AuthStringKeys.httpErrorAuthentication())
    override suspend fun authErrorMessage() = getString(AuthStringKeys.pleaseRelogin())
    /**
     * The generic pair reads httpUnknownError and pleaseTryAgainLaterExceptionDialog, whose names
     * don't follow the getters' names.
     */
    override suspend fun genericErrorTitle() = getString(AuthStringKeys.httpUnknownError())
    override suspend fun genericErrorMessage() = getString(AuthStringKeys.pleaseTryAgainLaterExceptionDialog())
    override suspend fun badRequestTitle() = getString(AuthStringKeys.httpErrorBadRequest())
    /**
     * operationFailedTitle reads httpErrorReq, a different key from the bad request title above.
     */
    override suspend fun operationFailedTitle() = getString(AuthStringKeys.httpErrorReq())
    override suspend fun serverErrorTitle() = getString(AuthStringKeys.httpErrorServerSide())
    override suspend fun networkErrorMessage() = getString(AuthStringKeys.networkError())
    /**
     * errorCodeMessage reads fixAndRetry, not a key named after it.
     */
    override suspend fun errorCodeMessage() = getString(AuthStringKeys.fixAndRetry())
    override suspend fun offerNotReadyTitle() = getString(AuthStringKeys.offerNotReady())
    /**
     * notFoundTitle reads applicationNotFoundId, while applicationNotFoundTitle reads
     * applicationNotFoundByCriteria; keep this pairing when editing either one.
     */
    override suspend fun notFoundTitle() = getString(AuthStringKeys.applicationNotFoundId())
    override suspend fun applicationNotFoundTitle() = getString(AuthStringKeys.applicationNotFoundByCriteria())
    override suspend fun agreementNotFoundTitle() = getString(AuthStringKeys.agreementNotFound())
    override suspend fun cancelForbiddenTitle() = getString(AuthStringKeys.cancelApplicationForbidden())
    /**
     * The four enrollment titles each read their own key: plain failure, canceled, in progress and
     * provider.
     */
    override suspend fun enrollmentFailedTitle() = getString(AuthStringKeys.failedToCompleteEnrollment())
    override suspend fun enrollmentCanceledTitle() = getString(AuthStringKeys.failedToCompleteEnrollmentCanceled())
    override suspend fun enrollmentInProgressTitle() = getString(AuthStringKeys.failedToCompleteEnrollmentInProgress())
    override suspend fun enrollmentProviderFailedTitle() = getString(AuthStringKeys.failedToCompleteEnrollmentProvider())
    /**
     * applicationExistsTitle reads appWithPhoneOrIdAlreadyExists.
     */
    override suspend fun applicationExistsTitle() = getString(AuthStringKeys.appWithPhoneOrIdAlreadyExists())
    /**
     * imeiExistsTitle and imeiExistsMessage read imeiAlreadyExists and imeiAlreadyExistsMessage.
     */
    override suspend fun imeiExistsTitle() = getString(AuthStringKeys.imeiAlreadyExists())
    override suspend fun imeiExistsMessage() = getString(AuthStringKeys.imeiAlreadyExistsMessage())
    /**
     * cancelFailedTitle reads failedCancelApplication. cancelForbiddenTitle reads
     * cancelApplicationForbidden, which is a separate text.
     */
    override suspend fun cancelFailedTitle() = getString(AuthStringKeys.failedCancelApplication())
    /**
     * dataLockedTitle reads dataCannotBeChanged.
     */
    override suspend fun dataLockedTitle() = getString(AuthStringKeys.dataCannotBeChanged())
    override suspend fun invalidCodeTitle() = getString(AuthStringKeys.invalidVerificationCode())
    override suspend fun addDeviceFailedTitle() = getString(AuthStringKeys.failedToAddDevice())
    /**
     * The AuthStringKeys receiver is required here. Without it, deprecatedApiTitle() would resolve
     * to this override and call itself forever.
     */
    override suspend fun deprecatedApiTitle() = getString(AuthStringKeys.deprecatedApiTitle())
    /**
     * confirmInstallFailedTitle reads failedConfirmAppInstall.
     */
    override suspend fun confirmInstallFailedTitle() = getString(AuthStringKeys.failedConfirmAppInstall())
    override suspend fun internalErrorTitle() = getString(AuthStringKeys.internalError())
}
