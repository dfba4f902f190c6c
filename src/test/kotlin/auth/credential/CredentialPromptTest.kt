/*
 * Drives the device-credential helpers on a Robolectric activity and reads their outcome from the
 * CredentialViewModel taken from that same activity. The assertions rely on the helpers and the
 * test sharing that instance. A launch on a device without a screen lock, a cancelled prompt and
 * an accepted prompt are checked in turn, and each one replaces the state reported before it.
 */
package auth.credential

import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CredentialPromptTest {

    @Test
    fun reportsAMissingCredentialAndACancelledPrompt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The launcher is only handed to launchConfirmCredential, so its result callback is left
        // empty.
        val launcher = activity.activityResultRegistry.register("confirm", ActivityResultContracts.StartActivityForResult()) {}
        // Taken through the activity's ViewModelProvider, so it is the same instance the helpers
        // report into.
        val viewModel = ViewModelProvider(activity, CredentialViewModelFactory())[CredentialViewModel::class.java]

        // Robolectric's device has no screen lock: no confirmation can be shown.
        activity.launchConfirmCredential(activity, launcher)
        assertEquals(ErrorEvent(14, "This device does not support PIN, pattern, or password."), viewModel.error.value)

        launchCredentialPrompt(activity, activity, Activity.RESULT_CANCELED)
        assertEquals(ErrorEvent(10, "Authentication canceled by user."), viewModel.error.value)

        // RESULT_OK is reported on result, not as an error.
        launchCredentialPrompt(activity, activity, Activity.RESULT_OK)
        assertEquals(CredentialResult.Result(null, 1), viewModel.result.value)
    }
}
