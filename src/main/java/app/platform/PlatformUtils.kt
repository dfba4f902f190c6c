/*
 * Compose buttons and plain helpers that hand work to the system or to other apps: finishing the
 * app's task stack, opening a file through a FileProvider content URI with a chooser, and starting
 * a mail or dialer app. The composables take their Activity or Context from composition locals.
 * sendEmail and dialPhone instead get a Context from Koin and do nothing when none is registered.
 * Each intent carries NEW_TASK, so it can start from a non-Activity context.
 */
package app.platform

import okio.Path
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import app.resources.StringKeys
import app.resources.closeApp
import app.ui.button.OutlinedButton
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.LocalActivity
import org.koin.java.KoinJavaComponent
import java.io.File

@Composable
fun CloseAppButton(
    modifier: Modifier = Modifier
) {
    // LocalActivity.current is nullable, and finishApp ignores a null activity, so the button then
    // does nothing.
    val localContext = LocalActivity.current
    val text = stringResource(StringKeys.AuthStringKeys.closeApp())
    OutlinedButton(
        onClick = { finishApp(localContext) },
        text = text,
        modifier = modifier
    )
}

/**
 * A null activity does nothing; otherwise this activity and those below it with the same affinity
 * finish.
 */
private fun finishApp(activity: Activity?) {
    activity?.finishAffinity()
}

@Composable
fun ShareFileButton(
    input: Path?,
    dataType: String,
    loadAction: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // Captured during composition and used only when the click lambda runs openFile.
    val localContext = LocalContext.current
    TextButton(
        onClick = {
            openFile(input, loadAction, localContext, dataType)
        },
        modifier = modifier,
        content = { content() }
    )
}

private fun openFile(
    input: Path?,
    onError: () -> Unit,
    localContext: Context,
    mimeType: String
) {
    // A missing input reports through the callback, which the button passes as loadAction.
    if (input == null) {
        onError()
        return
    }

    // The okio Path is turned into a java.io.File through its string form, because FileProvider
    // takes a File.
    val file = File(input.toString())
    // Must match a FileProvider authority declared for the app; for package a.b this is
    // "a.b.provider". getUriForFile throws if the file is outside that provider's paths.
    val authority = "${localContext.packageName}.provider"
    val uri: Uri = FileProvider.getUriForFile(
        localContext,
        authority, file
    )

    val shareIntent = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, mimeType)
        // The read grant lets the chosen app open the content URI; NEW_TASK allows starting from a
        // non-Activity context.
        flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
    }
    // Wrapping the intent in a chooser shows the app picker on every open instead of going to a
    // saved default app.
    localContext.startActivity(Intent.createChooser(shareIntent, "Open File"))
}

fun sendEmail(emailAddress: String) {
    // Returns silently when no Context is available.
    val context = KoinJavaComponent.getOrNull<Context>(Context::class.java) ?: return
    // ACTION_SENDTO with a mailto URI restricts the candidate apps to those that handle mail
    // addresses.
    Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:$emailAddress")
        // Needed because the Context may not be an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }.let(
        context::startActivity
    )
}

fun dialPhone(phoneNumber: String) {
    // Same Koin lookup as sendEmail, so without a registered Context nothing happens.
    val context = KoinJavaComponent.getOrNull<Context>(Context::class.java) ?: return
    // ACTION_DIAL only fills in the dialer, so no call permission is needed.
    Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phoneNumber")
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }.let(
        context::startActivity
    )
}
