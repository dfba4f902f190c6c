/*
 * The prompt code keeps its texts and flags in CredentialViewModel, writes outcomes with emit and
 * postResult, and observes them through the error and result StateFlows; the small internal
 * objects wrap the keyguard lookup, the per-model check and the message resource ids.
 */
package auth.credential

import android.app.KeyguardManager
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The state of one device-credential prompt, kept in the owner's ViewModelStore so it outlives the
 * confirm activity's round trip.
 */
class CredentialViewModel : ViewModel() {
    /**
     * Set together by setPromptInfo and read back only through the getters.
     */
    private var title: CharSequence? = null
    private var description: CharSequence? = null
    private var defaultDescription: CharSequence? = null
    private var inProgress = false
    private var pending = false
    private var waiting = false

    /**
     * A StateFlow keeps only its latest value and skips a write equal to it, so the same
     * ErrorEvent emitted twice in a row reaches collectors once.
     */
    private val _error = MutableStateFlow<ErrorEvent?>(null)
    private val _result = MutableStateFlow<CredentialResult?>(null)

    /** The last failure of the prompt. */
    val error: StateFlow<ErrorEvent?> = _error.asStateFlow()

    /** The last success of the prompt. */
    val result: StateFlow<CredentialResult?> = _result.asStateFlow()

    /** The texts the confirm screen shows; [defaultDescription] stands in for a missing description. */
    fun setPromptInfo(title: CharSequence?, description: CharSequence?, defaultDescription: CharSequence?) {
        this.title = title
        this.description = description
        this.defaultDescription = defaultDescription
    }

    fun getTitle(): CharSequence? = title

    fun getDescription(): CharSequence? = description

    fun getDefaultDescription(): CharSequence? = defaultDescription

    /**
     * Replaces the previous error; the value stays until replaced, so a collector that starts
     * later still gets it.
     */
    fun emit(event: ErrorEvent) {
        _error.value = event
    }

    fun postResult(result: CredentialResult) {
        _result.value = result
    }

    fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
    }

    /** Whether the prompt was started on the caller's behalf and has not answered yet. */
    fun isPending(): Boolean = pending

    /**
     * Only setPending changes the flag, so it stays true until the caller sets it back.
     */
    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    fun setWaiting(waiting: Boolean) {
        this.waiting = waiting
    }
}

/**
 * Always builds a CredentialViewModel, so it serves requests for that class; the cast is unchecked
 * because create is generic.
 */
class CredentialViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CredentialViewModel() as T
}

/** A failure of the prompt, with a code of androidx.biometric's BiometricPrompt.ERROR_* set. */
data class ErrorEvent(val errorCode: Int, val errorMessage: CharSequence)

/**
 * Sealed, so a when over it is exhaustive; Result is its only case.
 */
sealed class CredentialResult {
    /** A confirmed credential; [authenticationType] is -1 when the kind is unknown, 1 for a device credential. */
    data class Result(val crypto: Any?, val authenticationType: Int) : CredentialResult()
}

internal object KeyguardHelper {
    /**
     * getSystemService gives null when the service is unavailable, hence the nullable result that
     * callers have to check.
     */
    fun getKeyguardManager(context: Context): KeyguardManager? = context.getSystemService(KeyguardManager::class.java)
}

/**
 * A null model never matches; a model XY-100 matches when the array lists XY, because only the
 * prefix is compared.
 */
internal object DeviceChecks {
    /** Whether [model] starts with one of the prefixes listed as needing the dialog gone at once. */
    fun isModelBlocked(context: Context, model: String?): Boolean =
        model != null && context.resources.getStringArray(R.array.credential_hide_dialog_models).any { model.startsWith(it) }
}

/**
 * These are Int resource ids, turned into text by callers that hold a Context.
 */
internal object Strings {
    val noKeyguard = R.string.credential_no_keyguard
    val noDeviceCredential = R.string.credential_no_device_credential
    val userCanceled = R.string.credential_user_canceled
}
