/*
 * Drives device-credential confirmation through one CredentialViewModel taken from the caller's
 * ViewModelStoreOwner. launchConfirmCredential builds the keyguard intent and launches it. If
 * there is no keyguard or no intent, an ErrorEvent goes to the view model and nothing is launched.
 * The returned result code is then passed through applyCredentialResult, which posts a result or a
 * cancel error.
 */
package auth.credential

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModelProvider returns the view model already stored for this owner, so every function here
 * shares the same state.
 */
private fun getViewModel(viewModelStoreOwner: ViewModelStoreOwner): CredentialViewModel =
    ViewModelProvider(viewModelStoreOwner, CredentialViewModelFactory())
        .get(CredentialViewModel::class.java)

internal fun Context.createConfirmCredentialIntent(viewModelStoreOwner: ViewModelStoreOwner): Intent? {

    val viewModel = getViewModel(viewModelStoreOwner)

    val keyguardManager = KeyguardHelper.getKeyguardManager(this)
    if (keyguardManager == null) {
        viewModel.emit(ErrorEvent(errorCode = 12, errorMessage = getString(Strings.noKeyguard)))
        return null
    }

    val title = viewModel.getTitle()
    val description = viewModel.getDescription()
    val defaultDescription = viewModel.getDefaultDescription()
    val intent = keyguardManager.createConfirmDeviceCredentialIntent(title, description ?: defaultDescription)

    if (intent == null) {
        viewModel.emit(ErrorEvent(14, getString(Strings.noDeviceCredential)))
        return null
    }

    // The in-progress flag is set only after an intent exists, so both error paths leave it
    // unchanged.
    viewModel.setInProgress(true)

    return intent
}

internal fun launchCredentialPrompt(context: Context, viewModelStoreOwner: ViewModelStoreOwner, resultCode: Int) {
    applyCredentialResult(context, getViewModel(viewModelStoreOwner), resultCode)
}

internal fun applyCredentialResult(context: Context, callerViewModel: CredentialViewModel, resultCode: Int) {
    when (resultCode) {

        Activity.RESULT_OK -> {
            // A pending request clears the pending flag and reports -1, and any other success
            // reports 1.
            val result =
                if (callerViewModel.isPending()) {
                    callerViewModel.setPending(false)
                    CredentialResult.Result(null, -1)
                } else {
                    CredentialResult.Result(null, 1)
                }
            callerViewModel.postResult(result)
        }

        else -> {
            callerViewModel.emit(ErrorEvent(errorCode = 10, errorMessage = context.getString(Strings.userCanceled)))
        }
    }
    // This runs after both success and cancel, so the waiting flag is cleared for every result
    // code.
    callerViewModel.setWaiting(false)
}

fun Context.launchConfirmCredential(
    viewModelStoreOwner: ViewModelStoreOwner,
    confirmCredentialActivityLauncher: ActivityResultLauncher<Intent>,
) {
    createConfirmCredentialIntent(viewModelStoreOwner)?.let { intent ->
        intent.flags = Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        confirmCredentialActivityLauncher.launch(intent)
    }
}
