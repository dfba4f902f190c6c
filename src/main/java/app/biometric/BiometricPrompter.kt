/*
 * Reduces the framework BiometricPrompt to one Boolean callback, and lets a composable keep a
 * single prompter per context. authenticate builds a new prompt on each call and runs every
 * callback on the main executor; below Android 9 it reports false without showing anything.
 */
package app.biometric

import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/**
 * Shows the system's biometric prompt and reports whether the user was recognised. Any way the
 * prompt ends without a match (the negative button, too many tries, no enrolled biometrics)
 * reports false.
 */
class BiometricPrompter internal constructor(
    private val context: Context,
    private val onAuthenticationComplete: (Boolean) -> Unit,
) {
    /**
     * The framework builder requires a title and a negative button, so both are always set here.
     */
    fun authenticate(title: String, description: String, negativeButtonText: String) {
        // The framework prompt exists from Android 9; older devices unlock with the PIN only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            onAuthenticationComplete(false)
            return
        }
        // mainExecutor needs Android 9, the level the check above ensures; it makes every callback
        // run on the main thread.
        val executor = context.mainExecutor
        val prompt = BiometricPrompt.Builder(context)
            .setTitle(title)
            .setDescription(description)
            .setNegativeButton(negativeButtonText, executor) { _, _ -> onAuthenticationComplete(false) }
            .build()
        // The CancellationSignal is created inline and not kept, so nothing here can dismiss a
        // prompt once it is shown.
        prompt.authenticate(
            CancellationSignal(),
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    // Success is the only path that reports true.
                    onAuthenticationComplete(true)
                }

                // A single unrecognised finger only calls onAuthenticationFailed and the prompt stays
                // open for another try, so only the prompt's end is reported.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    onAuthenticationComplete(false)
                }
            },
        )
    }
}

/**
 * A prompter bound to the current context; [onAuthenticationComplete] is read when the prompt
 * answers, so a new lambda from recomposition is used without rebuilding the prompter.
 */
@Composable
fun rememberBiometricPrompter(onAuthenticationComplete: (Boolean) -> Unit): BiometricPrompter {
    val context = LocalContext.current
    val currentOnAuthenticationComplete by rememberUpdatedState(onAuthenticationComplete)
    // Keyed on the context alone, so only a new context builds a new prompter.
    return remember(context) { BiometricPrompter(context) { currentOnAuthenticationComplete(it) } }
}
