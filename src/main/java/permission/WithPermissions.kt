/*
 * Keeps Compose content hidden until the listed Android runtime permissions are granted, using the
 * Accompanist permission states. gatePermissions splits the list into a foreground group and
 * background location. It asks for the foreground group first and for background location only
 * after that, returning early to show a request screen while either is missing. Each request
 * screen opens the system dialog once when shown, then offers a button that either asks again or
 * opens the app's settings page.
 */
@file:JvmName("WithPermissions")

package permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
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
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import app.permission.Permission

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun gatePermissions(
  permissions: List<Permission>,
  modifier: Modifier = Modifier,
  onGranted: () -> Unit = {},
  content: @Composable () -> Unit,
) {
  val movableContent = remember { movableContentOf { content() } }
  // Effects started earlier read onGranted through this state, so they call the latest lambda
  // rather than the one captured at launch.
  val onGrantedState = rememberUpdatedState(onGranted)
  // Background location is kept out of this group, so it can only be requested once every
  // permission here is granted. distinct drops a manifest name that two Permission values both
  // supply.
  val untilGranted = permissions.filter { it != Permission.LOCATION_BACKGROUND }
    .flatMap { it.manifestPermissions }
    .distinct()
  val afterBackground = permissions.filter { it == Permission.LOCATION_BACKGROUND }
    .flatMap { it.manifestPermissions }
    .distinct()

  if (untilGranted.isNotEmpty()) {
    val multiPermissions =
      rememberMultiplePermissionsState(permissions = untilGranted)

    // Keyed on the granted flag, so the effect runs again when the flag flips. It calls onGranted
    // when the flag becomes true, including on first composition if everything is already granted.
    LaunchedEffect(multiPermissions.allPermissionsGranted) {
      if (multiPermissions.allPermissionsGranted) {
        onGrantedState.value()
      }
    }

    if (!multiPermissions.allPermissionsGranted) {
      permissionRequest(multiPermissions, modifier)
      // Returning here also skips the background request and the content until the whole
      // foreground group is granted.
      return
    }
  }

  if (afterBackground.isNotEmpty()) {
    // Only the first manifest name of the background group is tracked and requested.
    val bgState = rememberPermissionState(
      afterBackground.first()
    )
    // The request screen is shown until background location is granted; once granted, this
    // falls through to the content.
    if (!bgState.status.isGranted) {
      backgroundPermissionRequest(bgState, modifier)
      return
    }
  }

  // This handles a list with no foreground group, calling onGranted once when content first
  // composes. When a foreground group exists, the effect keyed on its granted flag has already
  // called onGranted.
  LaunchedEffect(Unit) {
    if (untilGranted.isEmpty()) {
      onGrantedState.value()
    }
  }
  movableContent()
}

/**
 * Opens the system details screen for this app, addressed by a package-scheme URI built from the
 * context's package name.
 */
fun openAppSettings(context: Context) {
  val intent = Intent(
    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
    Uri.fromParts("package", context.packageName, null)
  )
  context.startActivity(intent)
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun permissionRequest(
  permissionState: MultiplePermissionsState,
  modifier: Modifier = Modifier
) {
  val context = LocalContext.current
  var shouldShowRationale by remember {
    mutableStateOf(false)
  }

  // The Unit key launches the system dialog once when this screen enters composition, not on every
  // recomposition.
  LaunchedEffect(Unit) {
    permissionState.launchMultiplePermissionRequest()
  }

  LaunchedEffect(permissionState.shouldShowRationale) {
    // True when the system reports that a rationale should be shown; the button then asks again
    // instead of opening settings.
    shouldShowRationale = permissionState.shouldShowRationale
  }

  Surface(modifier = modifier) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(16.dp),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = if (shouldShowRationale) "These permissions are needed for the app to function properly. Please grant the permissions."
        else "Please grant the required permissions to continue.",
        modifier = Modifier.padding(16.dp),
        style = MaterialTheme.typography.bodyLarge,
        textAlign = TextAlign.Center,
      )

      // Without a rationale flag the user may have denied permanently, where a new request can
      // return without a dialog, so the button sends them to settings.
      Button(
        onClick = {
          if (shouldShowRationale) {
            permissionState.launchMultiplePermissionRequest()
          } else {
            openAppSettings(context)
          }
        },
        content = { Text("Grant permissions") },
      )
    }
  }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun backgroundPermissionRequest(
  permissionInfo: PermissionState,
  modifier: Modifier = Modifier
) {
  val context = LocalContext.current
  var shouldShowRationale by remember {
    mutableStateOf(false)
  }

  // Launched once on entry, like the foreground request.
  LaunchedEffect(Unit) {
    permissionInfo.launchPermissionRequest()
  }

  LaunchedEffect(permissionInfo.status.shouldShowRationale) {
    // Mirrors the rationale status; it picks between asking again and opening settings.
    shouldShowRationale = permissionInfo.status.shouldShowRationale
  }

  Surface(modifier = modifier) {
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(16.dp),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      Text(
        text = if (shouldShowRationale) "Background location permission is needed for tracking your location when the app is not in use. Please grant the permission."
        else "Please grant background location permission to continue.",
        modifier = Modifier.padding(16.dp),
        style = MaterialTheme.typography.bodyLarge,
        textAlign = TextAlign.Center
      )

      // As in the foreground screen, the button asks again only while the rationale flag is set,
      // and otherwise opens the settings page.
      Button(
        onClick = {
          if (shouldShowRationale) {
            permissionInfo.launchPermissionRequest()
          } else {
            openAppSettings(context)
          }
        },
        content = { Text("Grant permission") },
      )
    }
  }
}
