/*
 * Loading and Error are Result<Nothing>, which covariance lets stand in for any Result<T>. Only
 * Success carries a value.
 */
package app.result

import app.camera.ui.Feedback
import app.camera.ui.LoadingState

/**
 * What a use case's flow reports to a ViewModel: a loading step, the value with optional
 * feedback to show, or the feedback for a failure.
 */
sealed class Result<out T> {

    data class Loading(val state: LoadingState) : Result<Nothing>()

    data class Success<out T>(val value: T, val feedback: Feedback? = null) : Result<T>()

    data class Error(val feedback: Feedback) : Result<Nothing>()
}
