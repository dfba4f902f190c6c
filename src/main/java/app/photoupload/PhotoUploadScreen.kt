/*
 * Compose UI for the photo upload step: a route binds the ViewModel's state, back handling and
 * navigation actions, and a stateless screen draws a row of photo tiles above one main button.
 * Every user action becomes a PhotoUploadEvent sent to the ViewModel, and the single
 * progressBarState from PhotoUploadState drives the overlay, the button's progress and whether
 * photos can be deleted. The button's label and its click action are picked from the same two
 * state flags in the same order, so the two when blocks must change together.
 */
package app.photoupload

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.HideImage
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import org.jetbrains.compose.resources.painterResource
import app.ui.components.UiComponents
import org.jetbrains.compose.resources.stringResource
import theme.Dimens
import group.sunfinance.feature.application.resources.StringResourceIds
import group.sunfinance.feature.application.resources.ApplicationStrings.processing
import group.sunfinance.feature.application.resources.ApplicationStrings.takePhotos
import group.sunfinance.feature.application.resources.ApplicationStrings.uploadPhotos
import app.theme.AppColors
import app.ui.action.ActionHandler
import app.ui.action.BackTopBar
import app.ui.action.DefaultScreenUI
import app.ui.action.spacerDoubled
import app.ui.action.spacerQuarter
import app.ui.button.DefaultButton
import app.ui.dialog.exitAppDialog
import app.camera.CameraNavigation
import app.camera.PhotoUploadEvent
import app.camera.PhotoUploadState
import app.camera.PhotoUploadViewModel
import app.camera.ui.LoadingState
import app.model.PhotoInfo
import app.resources.noImage
import app.resources.StringKeys

/**
 * Stateful entry point: collects the ViewModel's state, installs back handling and maps each
 * CameraAction to the caller's navigation lambdas, then hands drawing to PhotoUploadScreen. The
 * opt-in covers the multiplatform BackHandler.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun PhotoUploadScreenRoute(
    viewModel: PhotoUploadViewModel,
    navigateToCamera: (String) -> Unit,
    navigateToPendingApplication: () -> Unit,
    popUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Collection pauses while the lifecycle is below STARTED.
    val state = viewModel.state.collectAsStateWithLifecycle().value
    // Back press asks for confirmation before leaving
    BackHandler { viewModel.sendUiEffect { exitAppDialog(popUp) } }

    // Exit goes through the same confirmation dialog as the back press, while Finish pops at once
    // without asking.
    ActionHandler(viewModel.requestFlow) { action ->
        when (action) {
            is CameraNavigation.CameraAction.ToCamera -> navigateToCamera(action.encodedTypes)
            is CameraNavigation.CameraAction.ToPendingApplication -> navigateToPendingApplication()
            is CameraNavigation.CameraAction.Exit -> viewModel.sendUiEffect { exitAppDialog(popUp) }
            is CameraNavigation.CameraAction.Finish -> popUp()
        }
    }
    // The ViewModel's onTriggerEvent is passed as a method reference, so every event from the top
    // bar, tiles and button reaches the ViewModel.
    PhotoUploadScreen(state, viewModel::onTriggerEvent, viewModel.uiEventFlow ,modifier = modifier)
}

/**
 * Stateless screen: wraps the content in DefaultScreenUI with a close-icon top bar. Because it
 * takes only state and a callback, it can be driven without a ViewModel.
 */
@Composable
fun PhotoUploadScreen(
    state: PhotoUploadState,
    onTriggerEvent: (PhotoUploadEvent) -> Unit,
    uiComponents: UiComponents,
    modifier: Modifier = Modifier
) {
    // This one loading state drives the screen overlay, the main button and the delete buttons.
    val loadingState = state.progressBarState
    // onAction sends UploadPendingPhotos, the same event the main button sends for incomplete
    // photos; the close icon sends BackPressed to the ViewModel instead of calling popUp itself.
    DefaultScreenUI(
        modifier = modifier,
        uiComponents = uiComponents,
        loadingState = loadingState,
        onAction = { onTriggerEvent(PhotoUploadEvent.UploadPendingPhotos) },
        topBar = {
            BackTopBar(
                onBack = { onTriggerEvent(PhotoUploadEvent.BackPressed) },
                vector = Icons.Filled.Close,
            )
        },
        content = { PhotoUploadMainContent(state, onTriggerEvent) }
    )
}

/**
 * Lays out the photo row above the main button; the button's label and click come from
 * hasPendingPhotos first, then hasIncompletePhotos.
 */
@Composable
fun PhotoUploadMainContent(
    state: PhotoUploadState,
    onTriggerEvent: (PhotoUploadEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // fillMaxSize with Center arrangement centres the row and the button together as one group,
    // vertically.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // The grid reads the same state as the button, so tiles and button change together on each
        // new state.
        PhotoGrid(state, onTriggerEvent)
        spacerDoubled()
        // Keep this order in step with the onClick branches below.
        val label = when {
            // hasPendingPhotos is checked first and wins: with both flags true, the label is
            // takePhotos and a click sends RequestUploadIds.
            state.hasPendingPhotos -> stringResource(StringResourceIds.takePhotos)
            // Reached only when nothing is pending; with both flags false, the label falls to
            // processing.
            state.hasIncompletePhotos -> stringResource(StringResourceIds.uploadPhotos)
            else -> stringResource(StringResourceIds.processing)
        }
        // The button stays enabled and shows progress through loadingState instead.
        DefaultButton(
            text = label,
            onClick = {
                when {
                    state.hasPendingPhotos -> onTriggerEvent(PhotoUploadEvent.RequestUploadIds)
                    // There is no else branch: in the processing case a click does nothing, though
                    // the button stays enabled.
                    state.hasIncompletePhotos -> onTriggerEvent(PhotoUploadEvent.UploadPendingPhotos)
                }
            },
            loadingState = state.progressBarState,
            enabled = true
        )
    }
}

/**
 * Draws every photo in one Row with no scrolling or wrapping, so more photos make each tile
 * narrower.
 */
@Composable
private fun PhotoGrid(state: PhotoUploadState, onTriggerEvent: (PhotoUploadEvent) -> Unit, modifier: Modifier = Modifier) {
    // Horizontal padding is zero, so the tiles reach the row's edges; only vertical padding is
    // added.
    Row(
        modifier = modifier
            .padding(horizontal = 0.dp, vertical = Dimens.spacing)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Dimens.spacing),
        verticalAlignment = Alignment.Top
    ) {
        // Each block gets weight 1f, so blocks share the row width equally after the spacing. With
        // three photos, each takes a third of what remains. An empty list leaves the row empty.
        state.photos.forEach { photo ->
            PhotoBlock(photo, state.progressBarState, onTriggerEvent, Modifier.weight(1f))
        }
    }
}

/**
 * One tile: a one-line label, then a square holding the image or a placeholder icon, a corner
 * badge for uploaded or deletable photos, and a progress bar while uploading.
 */
@Composable
private fun PhotoBlock(
    photo: PhotoInfo, loadingState: LoadingState, onTriggerEvent: (PhotoUploadEvent) -> Unit, modifier: Modifier = Modifier
) {
    // The label sits directly above the square, with no spacing between them.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A single line keeps every label the same height, so the squares line up across the
        // top-aligned row.
        Text(
            text = photo.type.label.orEmpty(),
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
        // aspectRatio 1f makes the box a square as wide as its block. Clipping before background
        // keeps the grey fill inside the rounded corners, and the border reuses the same 12.dp
        // shape.
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.LightGray)
                .border(1.dp, Color.Gray, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            // A null path shows a placeholder icon instead of starting an image load.
            if (photo.filePath != null) {
                // Coil loads the file path asynchronously and shows the placeholder drawable until
                // the image arrives. Crop fills the square by cutting the edges, so a 4:3
                // landscape photo loses strips on its left and right.
                AsyncImage(
                    model = photo.filePath,
                    contentDescription = photo.type.label,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = painterResource(StringKeys.DrawableIds.noImage),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The no-image icon fills the square in white over the grey background, so a
                // missing path is visible at a glance.
                Icon(
                    imageVector = Icons.Filled.HideImage,
                    contentDescription = "No valid path",
                    modifier = Modifier.fillMaxSize(),
                    tint = Color.White
                )
            }
            // The uploaded badge takes precedence over delete. A photo with no file path gets no
            // badge at all. zIndex keeps the badge drawn above the image.
            if (photo.isUploaded) {
                // A 36.dp circle in the secondary colour at the top-right corner, inset by
                // Dimens.padding and holding a 24.dp check.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(Dimens.padding)
                        .size(36.dp)
                        .background(MaterialTheme.colorScheme.secondary, CircleShape)
                        .zIndex(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // The content description lets screen readers announce the uploaded state.
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = "Uploaded",
                        modifier = Modifier.size(24.dp),
                        tint = Color.White
                    )
                }
            } else if (photo.filePath != null) {
                // Taken but not uploaded yet: the button is usable only while idle
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(Dimens.padding)
                        .size(36.dp)
                        .background(Color.Black, CircleShape)
                        .zIndex(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // Deleting is blocked whenever loading is not Idle, so a photo can't be
                    // removed while an upload is running.
                    IconButton(
                        onClick = { onTriggerEvent(PhotoUploadEvent.RetryPhoto(photo)) },
                        modifier = Modifier.Companion.size(36.dp),
                        enabled = loadingState is LoadingState.Idle
                    ) {
                        // A decorative icon with no description; the button's click sends
                        // RetryPhoto carrying this photo, leaving to the ViewModel what removal
                        // means.
                        Icon(
                            imageVector = Icons.Filled.Delete,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                }
            }
            // Progress bar only while an upload is partway done
            if (photo.uploadProgress > 0 && photo.uploadProgress < 1f) {
                // The bounds are strict, so no bar is drawn at 0 or at 1; a value of 0.4 draws a
                // bar 40% filled along the bottom of the square.
                spacerQuarter()
                // The empty drawStopIndicator lambda draws no stop marker at the track's end.
                LinearProgressIndicator(
                    progress = { photo.uploadProgress },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(Dimens.padding)
                        .height(8.dp)
                        .clip(RoundedCornerShape(2.dp)),
                    color = MaterialTheme.colorScheme.secondary,
                    trackColor = Color.Gray,
                    strokeCap = ProgressIndicatorDefaults.LinearStrokeCap,
                    drawStopIndicator = {}
                )
            }
        }
    }
}
