/*
 * Gives form validators their localised error texts. Each function reads one string resource in
 * the current composition, and passes the length as a format argument where the text names a
 * limit.
 */
package validation.messages

import androidx.compose.runtime.Composable
import app.resources.StringKeys.AuthStringKeys
import app.resources.validationInvalidEmail
import app.resources.validationInvalidImei
import app.resources.validationInvalidPhoneNumber
import app.resources.validationMaxLength
import app.resources.validationMinLength
import app.resources.validationNotEmpty
import org.jetbrains.compose.resources.stringResource

/**
 * The error texts the form validators carry, read from the common strings during composition: a
 * Validator holds a plain String, so the screens resolve these where they build their rules.
 */
object ValidationMessages {
    /**
     * Because these functions are composable, they can only run during composition, not in a
     * ViewModel or a plain coroutine.
     */
    @Composable
    fun required(): String = stringResource(AuthStringKeys.validationNotEmpty)

    /** The limit is shown in the text, e.g. "Enter at least 2 characters". */
    @Composable
    fun minLength(length: Int): String = stringResource(AuthStringKeys.validationMinLength, length)

    /**
     * Works like minLength: the limit is passed into the resource's text.
     */
    @Composable
    fun maxLength(length: Int): String = stringResource(AuthStringKeys.validationMaxLength, length)

    @Composable
    fun invalidPhoneNumber(): String = stringResource(AuthStringKeys.validationInvalidPhoneNumber)

    @Composable
    fun invalidEmail(): String = stringResource(AuthStringKeys.validationInvalidEmail)

    @Composable
    fun invalidImei(): String = stringResource(AuthStringKeys.validationInvalidImei)
}
