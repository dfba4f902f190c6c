/*
 * Shows content only once runtime permissions are granted, using Accompanist's permission state.
 * WithPermission maps the Permission to its manifest strings and shows the content when every one
 * of them is granted. Otherwise PermissionRequestUI launches the system request once and tracks
 * whether a rationale applies. It also offers a button that either asks the system again or hands
 * the request to the injected PermissionRequester. Because the content is remembered inside
 * movableContentOf, its composition state carries over between the branches that show it. A grant
 * changes allPermissionsGranted, which recomposes WithPermission and replaces the prompt with the
 * content.
 */
package permission

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.shouldShowRationale
import app.permission.Permission
import org.koin.compose.currentKoinScope
import app.permission.PermissionRequester
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Composable that ensures required permissions are granted before displaying children UI.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun WithPermission(
    permission: Permission,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Converted to a list for rememberMultiplePermissionsState.
    val permissionStrings = permission.manifestPermissions.toList()

    // Keeps the content's state across the branches that show it
    val movableContent = remember { movableContentOf { content() } }

    // With no manifest permissions to request, the content shows at once and no permission state
    // is created.
    if (permissionStrings.isEmpty()) {
        movableContent()
        return
    }

    // The state is remembered for these strings and updates as their grants change, which drives
    // the branch below.
    val multiplePermissionsState = rememberMultiplePermissionsState(permissionStrings)

    // Content appears only when every listed permission is granted; any missing one shows the
    // request screen.
    if (multiplePermissionsState.allPermissionsGranted) {
        movableContent()
    } else {
        // The modifier is applied only to the request screen; the content is drawn without it.
        PermissionRequestUI(multiplePermissionsState, permission, modifier)
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun PermissionRequestUI(
    permissionState: MultiplePermissionsState,
    permission: Permission,
    modifier: Modifier = Modifier
) {
    // Starts false, so the plain prompt shows until the effect below sets it.
    var showRationale by remember { mutableStateOf(false) }
    // The current Koin scope is read during composition, so the remember below can key on it.
    val koinScope = currentKoinScope()
    // Resolved from the current Koin scope and fetched again only if that scope changes.
    val requester: PermissionRequester = remember(koinScope) {
        koinScope.get(PermissionRequester::class, null)
    }

    // Request the permissions once when this screen appears
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs each time the prompt enters composition: if the prompt leaves
        // and later comes back, the request launches again.
        permissionState.launchMultiplePermissionRequest()
    }

    // Re-evaluated whenever the rationale status changes, such as after the user denies once.
    LaunchedEffect(permissionState.shouldShowRationale) {
        // The key is the combined flag, but the value is recomputed over every single permission.
        // So showRationale becomes true as soon as any one of them calls for an explanation.
        showRationale = permissionState.permissions.any { it.status.shouldShowRationale }
    }

    Surface(modifier = modifier) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the wording changes with showRationale; the names of the permissions are never
            // shown.
            Text(
                text = if (showRationale) {
                    "These permissions are needed for the app to function properly. Please grant the permissions."
                } else {
                    "Please grant the required permissions to continue."
                },
                modifier = Modifier.padding(16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
            Button(
                onClick = {
                    if (showRationale) {
                        // A pending rationale means the system prompt can still appear, so the
                        // launcher is tried again.
                        permissionState.launchMultiplePermissionRequest()
                    } else {
                        // Without a rationale, the request goes to the injected requester for this
                        // permission instead.
                        requester.open(permission)
                    }
                },
                content = WithPermissionSingletons.buttonLambda
            )
        }
    }
}
