/*
 * Drives the onboarding instructions screen: each InstructionsEvent passed to applyPendingAction
 * goes to a helper that runs a use case through runUseCase, stores loading states as
 * progressBarState, and on success updates InstructionsState or emits Feedback and
 * InstructionsEffect.Navigation values. The application status check is central: its result is
 * first copied into state (down payment, QR enrolment string, phone number), then its state name
 * picks a toast, a navigation effect or the finish message. The OTP typed by the user is kept in
 * state through InputChanged and read later when signing. A successful resend starts a 60-second
 * countdown that ResetState hides again.
 */
package instructions

import androidx.lifecycle.viewModelScope
import okio.Path
import org.jetbrains.compose.resources.getString
import app.camera.ui.Feedback
import app.camera.ui.LoadingState
import app.camera.ui.StatusMessage
import app.jobs.BaseViewModel
import co.touchlab.kermit.Logger
import app.model.AgentApplication
import app.model.ConfirmationRequest
import app.onboarding.CheckApplicationUseCase
import app.onboarding.ConfirmAgreementUseCase
import app.onboarding.ConfirmAppInstallationUseCase
import app.onboarding.ConfirmEnrolmentUseCase
import app.onboarding.LoadAgreementUseCase
import app.onboarding.ResendUseCase
import app.onboarding.SignAgreementUseCase
import kotlinx.coroutines.launch
import app.alert.Alert
import group.sunfinance.feature.application.resources.ApplicationStrings.applicationFinish
import group.sunfinance.feature.application.resources.StringResourceIds

/**
 * Holds the seven onboarding use cases and turns their results into InstructionsState updates,
 * Feedback messages and navigation effects, with InstructionsEvent values as the input handled by
 * applyPendingAction.
 */
class InstructionsViewModel(
    /* ---------- Use Cases ---------- */
    private val checkUseCase: CheckApplicationUseCase,
    private val loadAgreementUseCase: LoadAgreementUseCase,
    private val confirmAgreementUseCase: ConfirmAgreementUseCase,
    private val signAgreementUseCase: SignAgreementUseCase,
    private val resendUseCase: ResendUseCase,
    private val confirmEnrolmentUseCase: ConfirmEnrolmentUseCase,
    private val confirmAppInstallationUseCase: ConfirmAppInstallationUseCase
) : BaseViewModel<InstructionsState, InstructionsEvent, InstructionsEffect>() {

    /**
     * refreshIfIncomplete treats a null downPaymentValue or an empty phoneNumber in this state as
     * data that still needs a status check.
     */
    override fun createInitialState() = InstructionsState()

    // -------------- Events --------------

    override fun applyPendingAction(event: InstructionsEvent) {
        Logger.d("Event triggered: $event", tag = "InstructionsVM")
        // CheckStatus and ForceCheckStatus both run checkStatus and differ only in forceCheck,
        // which silences the down-payment warning.
        when (event) {
            /* System / application checks */
            is InstructionsEvent.CheckStatus ->
                checkStatus()

            is InstructionsEvent.ForceCheckStatus ->
                checkStatus(forceCheck = true)

            is InstructionsEvent.LoadAgreement ->
                loadAgreement()

            /* User agreement steps */
            is InstructionsEvent.SignAgreement ->
                signAgreement()

            is InstructionsEvent.ConfirmAgreement ->
                confirmAgreement()

            /* Enrolment & installation steps */
            is InstructionsEvent.ConfirmEnrolment ->
                confirmEnrolment()

            is InstructionsEvent.ConfirmAppInstallation ->
                confirmAppInstallation()

            /* UI helpers */
            is InstructionsEvent.RequestExit ->
                requestExit()

            is InstructionsEvent.ResetState -> resetState()

            is InstructionsEvent.InputChanged ->
                showMessage(event.message)

            is InstructionsEvent.RefreshIfIncomplete ->
                refreshIfIncomplete()

            /* OTP resend */
            is InstructionsEvent.ResendCode -> {
                // Resend runs the use case with Unit; success starts the countdown, and loading
                // states go to progressBarState through onResendError.
                runUseCase(
                    resendUseCase.execute(Unit),
                    onSuccess = { onResendSuccess() },
                    onLoading = { loading -> onResendError(loading) }
                )
            }
        }
    }

    // -------------- Internal Helpers --------------
    private fun signAgreement() {
        val otp = state.value.otp
        // A blank code, whether empty or only whitespace such as "  ", returns before any request
        // is made, so no loading state is set either.
        if (otp.isBlank()) {
            return
        }
        runUseCase(
            signAgreementUseCase(ConfirmationRequest(otp)),
            onSuccess = ::onSignSuccess,
            // A failed signature clears the entered code
            onError = { _ -> setState { copy(otp = "") } },
            onLoading = { loadingState -> setState { copy(progressBarState = loadingState) } }
        )
    }

    private fun checkStatus(forceCheck: Boolean = false) {
        // Passes a predicate that returns true for every value; on success the AgentApplication
        // goes to handleApplicationStatus together with forceCheck.
        runUseCase(
            checkUseCase.observeConditional(Unit) { true },
            onSuccess = { result -> handleApplicationStatus(forceCheck, result) },
            onLoading = { loadingState -> onCheckError(loadingState) }
        )
    }

    /**
     * Handles the application state returned from the server
     */
    private fun handleApplicationStatus(force: Boolean, state: AgentApplication) {
        // First update UI state in any case
        setState { mapToState(state) }

        // Branches on the status name as a string; any name not listed here only updates state
        // through mapToState and emits nothing. Example: WaitingForDownPayment with force = true,
        // as sent by ForceCheckStatus or refreshIfIncomplete, shows no toast.
        when (state.state.name) {
            "WaitingForDownPayment" -> {
                // Notify user that the down payment is not yet booked
                if (!force) sendFeedback { downPaymentNotBooked() }
            }

            "AgreementInReview" -> {
                // The paid toast is requested before the navigation effect to the agreement
                // screen.
                sendFeedback { downPaymentPaid() }
                sendEffect { toAgreement() }
            }

            "Rejected", "Failed" -> {
                // Rejected and Failed share the same snackbar, which exits the flow once
                // dismissed.
                sendFeedback { rejectedWithRetry(state) }
            }

            "WaitingForAppInstallation" -> sendEffect { toClientAppInstallation() }
            "ApplicationCompleted" -> loadStatusMessage()
        }
    }

    /**
     * Throws NullPointerException when downPayment or client.profile.phoneNumber is null, so such a response
     * fails before any status branch runs; a missing device only leaves qrCodeInfo null.
     */
    private fun InstructionsState.mapToState(state: AgentApplication) =
        copy(
            downPaymentValue = state.downPayment!!.amount.toDouble(),
            qrCodeInfo = state.device?.enrollmentString,
            phoneNumber = state.client.profile.phoneNumber!!
        )

    private fun downPaymentNotBooked(): Feedback =
        Feedback.Toast(
            StatusMessage.Warning(
                "Down payment is not booked yet"
            )
        )

    private fun downPaymentPaid() =
        Feedback.Toast(
            StatusMessage.Info(
                "Down payment has been paid"
            )
        )

    private fun toAgreement() =
        InstructionsEffect.Navigation.ToAgreement

    private fun toClientAppInstallation() =
        InstructionsEffect.Navigation.ToClientAppInstallation

    /**
     * Builds the rejection snackbar: type carries the raw status name, status is fixed at 400, and
     * a null reason becomes an empty details string.
     */
    private fun rejectedWithRetry(state: AgentApplication) =
        Feedback.Snackbar(
            alert =
                Alert(
                    title = "Application rejected",
                    type = state.state.name,
                    status = 400,
                    details = state.state.reason ?: ""
                ),
            dismissAction = ::onRejectionDismissed
        )

    /**
     * Passed as the snackbar's dismissAction, so the screen is left only after the user dismisses
     * the rejection.
     */
    private fun onRejectionDismissed() {
        sendEffect { exitAfterRejection() }
    }

    private fun exitAfterRejection() =
        InstructionsEffect.Navigation.Exit

    // -------------- Internal Method --------------
    private fun confirmAgreement() {
        runUseCase(
            confirmAgreementUseCase.execute(Unit),
            onSuccess = { onAgreementConfirmed() },
            onLoading = { loadingState -> onConfirmAgreementError(loadingState) }
        )
    }

    private fun onAgreementConfirmed() {
        sendEffect { InstructionsEffect.Navigation.ToPendingApplication }
    }

    private fun confirmAppInstallation() {
        runUseCase(
            confirmAppInstallationUseCase(Unit),
            onSuccess = { onAppInstallationConfirmed(it) },
            onLoading = { loadingState -> onAppInstallationError(loadingState) }
        )
    }

    private fun onAppInstallationConfirmed(application: AgentApplication) {
        // Only ApplicationCompleted finishes the flow; any other returned status goes to the
        // pending-application screen.
        if (application.state.name == "ApplicationCompleted") {
            // The success text is a resource fetched with the suspending getString, so it is
            // loaded in viewModelScope; the Finish effect below is sent without waiting for that
            // coroutine.
            viewModelScope.launch {
                val message =
                    StringResourceIds.applicationFinish
                        .let { getString(it) }
                sendFeedback { toMessageEffect(message) }
            }
            sendEffect { toFinishAfterCompletion() }
        } else sendEffect { toPendingApplicationAfterInstall() }
    }

    private fun toMessageEffect(
        message: String
    ) = Feedback.Toast(StatusMessage.Success(message = message))

    private fun toFinishAfterCompletion() =
        InstructionsEffect.Navigation.Finish

    private fun toPendingApplicationAfterInstall() =
        InstructionsEffect.Navigation.ToPendingApplication

    private fun confirmEnrolment() {
        runUseCase(
            confirmEnrolmentUseCase(Unit),
            onSuccess = { onEnrolmentConfirmed(it) },
            onLoading = { onEnrolmentError(it) }
        )
    }

    // -------------- Internal Method --------------
    private fun onEnrolmentConfirmed(application: AgentApplication) {
        // The application argument is not read, so every successful enrolment navigates to
        // ToPendingApplication whatever its status.
        sendEffect { toPendingApplicationAfterEnrolment() }
    }

    private fun toPendingApplicationAfterEnrolment() =
        InstructionsEffect.Navigation.ToPendingApplication

    // -------------- Loading Handlers --------------
    private fun onEnrolmentError(loadingState: LoadingState) {
        // Like the other loading handlers in this section and onLoadAgreementError and
        // onResendError, stores each LoadingState from the use case as progressBarState.
        setState {
            copy(
                progressBarState = loadingState
            )
        }
    }

    private fun onAppInstallationError(loadingState: LoadingState) {
        setState {
            copy(
                progressBarState = loadingState
            )
        }
    }

    private fun onCheckError(loadingState: LoadingState) {
        setState {
            copy(
                progressBarState = loadingState
            )
        }
    }

    private fun onConfirmAgreementError(loadingState: LoadingState) {
        setState {
            copy(
                progressBarState = loadingState
            )
        }
    }

    // -------------- External / Click --------------
    private fun resetState() {
        // Hides the countdown but leaves countdownValue as it was; the next successful resend sets
        // it back to 60.
        setState {
            copy(
                showCountdown = false
            )
        }
    }

    private fun refreshIfIncomplete() {
        val state = state.value
        // Either field missing means no status has been mapped into state yet; the forced check
        // then runs without the down-payment warning. If both are present, no request is made.
        if (state.downPaymentValue == null || state.phoneNumber.isEmpty()) {
            checkStatus(forceCheck = true)
        }
    }

    private fun requestExit() {
        sendEffect { toExit() }
    }

    private fun toExit() =
        InstructionsEffect.Navigation.Exit

    private fun loadStatusMessage() {
        // Follows the same order as onAppInstallationConfirmed: the message lookup runs in a
        // coroutine while Finish is sent straight away.
        viewModelScope.launch {
            val message = StringResourceIds.applicationFinish.let {
                getString(it)
            }
            sendFeedback { toMessageEffect(message) }
        }
        sendEffect { toFinish() }
    }

    private fun toFinish() =
        InstructionsEffect.Navigation.Finish

    private fun loadAgreement() {
        // On success the use case yields the Path of the agreement, which onResendResult stores in
        // state.
        runUseCase(
            loadAgreementUseCase(Unit),
            onSuccess = { onResendResult(it) },
            onLoading = { state -> onLoadAgreementError(state) }
        )
    }

    /**
     * Used only by loadAgreement; stores the path of the written agreement file as agreementPath.
     */
    private fun onResendResult(agreementPath: Path) {
        setState { copy(agreementPath = agreementPath) }
    }

    private fun onLoadAgreementError(loadingState: LoadingState) {
        setState {
            copy(
                progressBarState = loadingState
            )
        }
    }

    private fun showMessage(message: String) {
        // Stores the input text as the OTP that signAgreement reads and that a failed signature
        // clears.
        setState { copy(otp = message) }
    }

    private fun onSignSuccess(unit: Unit) {
        sendEffect { toPendingApplication() }
    }

    private fun toPendingApplication() =
        InstructionsEffect.Navigation.ToPendingApplication

    private fun onResendError(loadingState: LoadingState) {
        setState {
            copy(
                progressBarState = loadingState
            )
        }
    }

    private fun onResendSuccess() {
        // Sets the countdown to 60 on each successful resend, so a second resend restarts it from
        // 60.
        setState {
            copy(
                showCountdown = true,
                countdownValue = 60
            )
        }
    }
}
