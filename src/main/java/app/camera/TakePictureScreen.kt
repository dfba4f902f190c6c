/*
 * Runs a CameraX preview and capture screen in Compose and writes each capture as a processed
 * JPEG. The composable keeps its flags in remembered Compose state and hands those state objects
 * to top-level helpers, so the provider callback, the timeout runnable and the click handlers read
 * and write the same values. startCamera obtains the provider and retries on main-thread handlers,
 * then bindCamera attaches preview and ImageCapture to the lifecycle; a LaunchedEffect rebinds
 * when the config or facing changes. A tap runs takePicture, whose callback decodes, rotates,
 * scales and crops the frame through decodeAndCropImage before saving it.
 */
package app.camera

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import ui.component.animation.showFadeInFadeOut
import app.ui.button.CircleButton
import theme.Dimens
import app.camera.ui.CaptureFrame
import app.logging.ExceptionLoggers
import app.ui.action.TransparentClipLayout
import co.touchlab.kermit.Logger
import com.google.common.util.concurrent.ListenableFuture
import group.sunfinance.common.model.camera.CameraConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.Path
import okio.Path.Companion.toOkioPath
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Shows the camera preview with a scan frame and capture and switch buttons, and passes the saved
 * file's path to onCapture. Going by the code, initialized holds the error flag and capturingState
 * holds the camera-ready flag.
 */
@Composable
fun TakePictureScreen(
    cameraConfig: CameraConfig,
    modifier: Modifier = Modifier,
    onCapture: (Path) -> Unit,
) {
    // Config lives in state so that the timeout runnable and button callbacks, which are created
    // once, read the latest value.
    val config = remember { mutableStateOf(cameraConfig) }
    // Supplies the PreviewView, the provider lookup, the storage directories and the main
    // executor, all from the same composition context.
    val context = LocalContext.current
    // rememberUpdatedState lets later rebinds use the current lifecycle owner without restarting
    // the effect.
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    // A plain mutable box: writing its element does not schedule recomposition, unlike the
    // MutableState values below. startCamera stores each attempt's future here, and its listener
    // reads the future back from this box.
    val cameraProviderFuture = Ref.ObjectRef<ListenableFuture<ProcessCameraProvider>>()
    // Filled once the future resolves; bindCamera returns without binding while it is null, and
    // the LaunchedEffect chooses between rebind and full start by it.
    val cameraProviderHolder = Ref.ObjectRef<ProcessCameraProvider?>()
    // One PreviewView survives recomposition, so the bound surface provider keeps pointing at the
    // view that is displayed.
    val previewView = remember { PreviewView(context) }
    // Holds the ImageCapture from the latest bind, null until the first bind; the capture click
    // reads it at tap time, so it uses whichever instance is bound then.
    val imageCaptureHolder = remember { mutableStateOf<ImageCapture?>(null) }
    // Facing starts from the initial config's direction, then follows the switch button, a config
    // that changes direction, or bindCamera's fallback to the back lens.
    val isFrontCameraState = remember {
        mutableStateOf(
            getCameraConfig(
                config,
            ).cameraDirection == CameraConfig.CameraDirection.FRONT,
        )
    }
    // True from the shutter tap until takePicture reports back; meanwhile it raises the white
    // overlay and disables both buttons.
    val flashState = remember { mutableStateOf(false) }
    // Becomes true after a successful bind, or at the end of the retries when the provider still
    // reports a lens; the timeout, the switch click and both buttons read it.
    val capturingState = remember { mutableStateOf(false) }
    // Set true by the timeout, by missing hardware and by the final failed retry; only a fresh
    // start with retryCount 0 sets it back to false.
    val initialized = remember { mutableStateOf(false) }
    // Shows the initializing banner while true; success, timeout and the final outcome of the
    // retries set it false.
    val isInitializing = remember { mutableStateOf(true) }
    // Owns the 30-second init timeout; retries are posted through separate main-looper handlers.
    val handler = remember { Handler(Looper.getMainLooper()) }
    // The runnable is remembered so handler.removeCallbacks finds the same instance that was
    // posted.
    val initTimeoutRunnable =
        remember {
            Runnable {
                // The error is raised only when the camera neither became ready nor had already
                // failed.
                if (!isCapturing(capturingState) && !isInitialized(
                        initialized,
                    )
                ) {
                    Logger.e { "Camera initialization timed out" }
                    setErrorState(initialized, true)
                    setLoadingState(isInitializing, false)
                }
            }
        }
    // Read into a plain Boolean to key the effect below; the read also makes this composition
    // recompose when the facing flips.
    val isFrontCamera = readBooleanState(isFrontCameraState)

    // Reruns when the config, the provider or the facing flag changes.
    LaunchedEffect(cameraConfig, cameraProviderHolder.element, isFrontCamera) {
        // A direction change in the incoming config overrides the user's lens toggle. Any other
        // config update leaves the toggled facing as it is.
        if (getCameraConfig(config).cameraDirection != cameraConfig.cameraDirection) {
            setBooleanState(
                isFrontCameraState,
                cameraConfig.cameraDirection == CameraConfig.CameraDirection.FRONT,
            )
        }
        // Stored only after the direction check, since that check compares the previous config
        // with the incoming one.
        setConfigState(config, cameraConfig)
        val existingProvider = cameraProviderHolder.element
        // When a provider was already obtained, only a rebind is needed. Otherwise full
        // initialization runs, including the timeout and retries.
        if (existingProvider != null) {
            bindCamera(
                cameraProviderHolder,
                isFrontCameraState,
                previewView,
                config,
                imageCaptureHolder,
                lifecycleOwner,
            )
        } else {
            startCamera(
                handler,
                initTimeoutRunnable,
                context,
                cameraProviderFuture,
                initialized,
                cameraProviderHolder,
                isFrontCameraState,
                previewView,
                config,
                imageCaptureHolder,
                lifecycleOwner,
                capturingState,
                isInitializing,
            )
        }
    }

    // Old photos are pruned once each time the screen is entered.
    LaunchedEffect(Unit) {
        cleanupOldPhotos(context)
    }

    // Leaving composition unbinds the camera and cancels a pending timeout.
    DisposableEffect(Unit) {
        CameraDisposableEffect(cameraProviderHolder, handler, initTimeoutRunnable)
    }

    // Stacked back to front: preview, capture overlay, frame cutout, banners, then the buttons
    // aligned to the bottom.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The factory returns the remembered view, so the PreviewView that bindCamera feeds is the
        // one on screen.
        AndroidView(
            factory = { previewView },
            modifier = Modifier.fillMaxSize(),
        )
        // flashState doubles as the capture-in-progress flag, so the white overlay stays up until
        // the capture finishes or fails.
        if (getFlashState(flashState)) {
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(Color.White.copy(alpha = 0.8f)),
            )
        }
        // Non-OCR captures and OCR ID_FRONT captures are later cut by cropBitmap with this same
        // CaptureFrame from the current config's type, so what is outlined here matches what is
        // kept.
        val scanType = getCameraConfig(config).type.scanType
        TransparentClipLayout(scanType, Modifier.fillMaxSize())
        // The loading banner hides as soon as the error flag is set.
        val showInit = isInitializing.value && !isInitialized(initialized)

        // The banner fades in and out instead of appearing abruptly, and shows only while
        // initializing without an error.
        showFadeInFadeOut(
            visible = showInit,
            content = {
                Surface(
                    modifier =
                        Modifier
                            .align(Alignment.TopCenter)
                            .padding(Dimens.padding),
                    color = MaterialTheme.colorScheme.surfaceVariant,
                    shape = MaterialTheme.shapes.medium,
                ) {
                    Text(
                        text = "Initializing camera...",
                        modifier = Modifier.padding(Dimens.padding),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            },
        )
        // isInitialized reads the error flag, so this is the condition for the error panel.
        val showError = isInitialized(initialized)

        // Shown whenever the error flag is set, whichever path set it: timeout, missing hardware
        // or exhausted retries.
        showFadeInFadeOut(
            visible = showError,
            content = {
                Surface(
                    modifier =
                        Modifier
                            .align(Alignment.Center)
                            .padding(Dimens.padding),
                    color = MaterialTheme.colorScheme.errorContainer,
                ) {
                    Column(
                        modifier =
                            Modifier
                                .padding(Dimens.padding),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center,
                    ) {
                        Text(
                            text = "Camera unavailable",
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.onErrorContainer,
                            textAlign = TextAlign.Center,
                        )

                        Text(
                            text = "Please check your device's camera permissions and try again.",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onErrorContainer,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(top = Dimens.padding / 2),
                        )

                        // Retry restarts with retryCount 0, which clears the error flag and arms a
                        // new timeout.
                        Button(
                            onClick = {
                                startCamera(
                                    handler,
                                    initTimeoutRunnable,
                                    context,
                                    cameraProviderFuture,
                                    initialized,
                                    cameraProviderHolder,
                                    isFrontCameraState,
                                    previewView,
                                    config,
                                    imageCaptureHolder,
                                    lifecycleOwner,
                                    capturingState,
                                    isInitializing,
                                )
                            },
                            modifier = Modifier.padding(top = Dimens.padding),
                        ) {
                            Text(text = "Retry")
                        }
                    }
                }
            },
        )
        // Capture is allowed only when the camera is ready and no capture is running.
        val capturing = isCapturing(capturingState) && !getFlashState(flashState)
        // The button greys out through enabled, which is computed from the ready and capture flags
        // at composition.
        CircleButton(
            imageVector = Icons.Default.PhotoCamera,
            onClick = {
                val currentUseCase = imageCaptureHolder.getCaptureUseCase()
                if (currentUseCase != null && isCapturing(capturingState) && !getFlashState(flashState)) {
                    // The click checks readiness and the flag again because state can change
                    // between composition and the click. Setting the flag first blocks a second
                    // tap.
                    setCaptureState(flashState, true)
                    // onPhotoPath clears the capture flag before handing the path to onCapture; on
                    // success takePicture's finally then calls onFlashOff as well, and both only
                    // set the flag to false.
                    takePicture(
                        getCameraConfig(config),
                        context,
                        currentUseCase,
                        onPhotoPath = { path ->
                            setCaptureState(flashState, false)
                            onCapture(path)
                        },
                        onFlashOff = {
                            setCaptureState(flashState, false)
                        },
                    )
                }
            },
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .systemBarsPadding()
                    .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.padding),
            enabled = capturing,
            contentDescription = "Capture photo",
        )
        // With a pinned direction there is no switch button at all, so only a new config or
        // bindCamera's front-lens fallback can change the facing.
        if (!cameraConfig.cameraDirectionPinned) {
            // Same gate as the capture button: ready, and no capture in progress.
            val enabled = isCapturing(capturingState) && !getFlashState(flashState)
            CircleButton(
                imageVector = Icons.Default.Cameraswitch,
                onClick = {
                    onSwitchCameraClick(capturingState, isFrontCameraState)
                },
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .systemBarsPadding()
                        .padding(Dimens.padding),
                enabled = enabled,
            )
        }
    }
}

/**
 * Fetches the provider asynchronously and binds it, retrying on failure. A retryCount of 0 marks a
 * fresh start: the error flag is cleared and a single 30 s timeout is armed. Retries reuse that
 * timeout rather than arming a new one.
 */
private fun startCamera(
    handler: Handler,
    initTimeoutRunnable: Runnable,
    context: Context,
    cameraProviderFuture: Ref.ObjectRef<ListenableFuture<ProcessCameraProvider>>,
    initialized: MutableState<Boolean>,
    cameraProviderHolder: Ref.ObjectRef<ProcessCameraProvider?>,
    isFrontCameraState: MutableState<Boolean>,
    previewView: PreviewView,
    cameraConfig: MutableState<CameraConfig>,
    imageCaptureState: MutableState<ImageCapture?>,
    lifecycleOwner: State<LifecycleOwner>,
    capturingState: MutableState<Boolean>,
    isInitializing: MutableState<Boolean>,
    retryCount: Int = 0,
    maxRetries: Int = 5,
) {
    // Clearing any pending timeout before posting keeps at most one armed, even when Retry is
    // tapped while one is still waiting.
    if (retryCount == 0) {
        setErrorState(initialized, false)
        handler.removeCallbacks(initTimeoutRunnable)
        handler.postDelayed(initTimeoutRunnable, 30000L)
    }
    Logger.i { "Starting camera initialization (attempt ${retryCount + 1}/$maxRetries)" }
    // This checks for camera hardware on the device, not for the runtime permission.
    val hasPermission =
        context.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    // There is no retry on this path, since missing hardware cannot recover.
    if (!hasPermission) {
        Logger.e { "Device does not have any camera feature" }
        // No throwable exists on this path, so a new one is built just to give the exception
        // logger something to record.
        ExceptionLoggers.logException(
            "Device does not have any camera",
            IllegalStateException("No camera available on this device"),
        )
        setErrorState(initialized, true)
        return
    }
    Logger.i { "Device has camera feature: $hasPermission" }

    // A new provider future is fetched on every attempt, including retries.
    cameraProviderFuture.element = ProcessCameraProvider.getInstance(context)
    // The listener runs on the main executor, so the state writes and bindToLifecycle below happen
    // on the main thread, where CameraX requires binding to run.
    ContextCompat.getMainExecutor(context).let { mainExecutor ->
        cameraProviderFuture.element.addListener(
            {
                try {
                    // The listener fires only after the future completes, so get returns at once;
                    // a failed future throws here and lands in the catch.
                    val provider = cameraProviderFuture.element.get()
                    cameraProviderHolder.element = provider
                    if (cameraProviderHolder.element == null) {
                        throw IllegalStateException("Camera provider is null")
                    }

                    // Check camera availability
                    val hasBackCamera = provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
                    val hasFrontCamera = provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
                    Logger.i { "Camera availability - Back: $hasBackCamera, Front: $hasFrontCamera" }

                    // Either lens is enough to go on; bindCamera switches to the back lens when
                    // the front one is asked for but missing.
                    if (!hasBackCamera && !hasFrontCamera) {
                        val errorMessage =
                            "No cameras available. Back: $hasBackCamera, Front: $hasFrontCamera"
                        throw IllegalStateException(errorMessage)
                    }

                    // Binding sits inside the try, so a bind that throws is retried the same way
                    // as a provider failure.
                    bindCamera(
                        cameraProviderHolder,
                        isFrontCameraState,
                        previewView,
                        cameraConfig,
                        imageCaptureState,
                        lifecycleOwner,
                    )
                    // capturingState holds the ready flag that enables both buttons.
                    setInitializedState(capturingState, true)
                    setLoadingState(isInitializing, false)
                    // The timeout runnable also checks the ready flag, so a late run after this
                    // point does nothing.
                    handler.removeCallbacks(initTimeoutRunnable)
                    Logger.i { "Camera initialization successful" }
                } catch (e: Throwable) {
                    // The 1-based number of the attempt that just failed, which is also the
                    // retryCount handed to the next try: when the first attempt fails, the retry
                    // runs with 1.
                    val nextAttempt = retryCount + 1
                    ExceptionLoggers.logException(
                        "Camera initialization failed: ${e.localizedMessage}. Attempt: $nextAttempt/$maxRetries",
                        e,
                    )
                    // With the default maxRetries of 5, attempts run with retryCount 0 through 5.
                    // That is up to six tries, spaced 1000 ms apart.
                    if (retryCount < maxRetries) {
                        Logger.i { "Retrying camera initialization ($nextAttempt/$maxRetries)" }
                        // A new main-looper Handler posts the retry, so removing the timeout from
                        // handler does not cancel a pending retry.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                retryStartCamera(
                                    nextAttempt,
                                    maxRetries,
                                    handler,
                                    initTimeoutRunnable,
                                    context,
                                    cameraProviderFuture,
                                    initialized,
                                    cameraProviderHolder,
                                    isFrontCameraState,
                                    previewView,
                                    cameraConfig,
                                    imageCaptureState,
                                    lifecycleOwner,
                                    capturingState,
                                    isInitializing,
                                )
                            },
                            1000L,
                        )
                    } else {
                        // Once retries are exhausted, the provider is queried again. If it still
                        // reports a back or front lens, the screen is marked ready even though
                        // binding failed.
                        Logger.e { "Camera initialization failed after $maxRetries attempts" }
                        // Fall back to any camera the provider can still report
                        val lastProvider =
                            try {
                                // The future is already done, so get either returns the provider
                                // at once or throws the same failure again, which becomes null
                                // here.
                                cameraProviderFuture.element.get()
                            } catch (providerError: Throwable) {
                                Logger.e {
                                    "Failed to retrieve camera provider after $maxRetries attempts: " +
                                        providerError.localizedMessage
                                }
                                null
                            }
                        if (lastProvider != null &&
                            (
                                lastProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ||
                                    lastProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
                            )
                        ) {
                            Logger.i {
                                "Setting camera as initialized despite errors because at least one camera is available"
                            }
                            // The buttons enable although the bind failed; the capture click still
                            // requires an ImageCapture in state before it does anything.
                            setInitializedState(capturingState, true)
                            setLoadingState(isInitializing, false)
                        } else {
                            Logger.e {
                                "No cameras available after $maxRetries attempts, camera will remain uninitialized"
                            }
                            // initialized holds the error flag, so setting it to true here shows
                            // the error panel.
                            setErrorState(initialized, true)
                            setLoadingState(isInitializing, false)
                        }
                    }
                }
            },
            mainExecutor,
        )
    }
}

/**
 * Writes a Compose state; any composition that read it recomposes, and for the facing flag this
 * also restarts the camera effect.
 */
private fun setBooleanState(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

/**
 * Rebinds the preview and a fresh ImageCapture to the current lifecycle owner. It returns without
 * effect when no provider has been obtained yet.
 */
private fun bindCamera(
    cameraProviderHolder: Ref.ObjectRef<ProcessCameraProvider?>,
    isFrontCameraState: MutableState<Boolean>,
    newPreviewView: PreviewView,
    cameraConfig: MutableState<CameraConfig>,
    imageCaptureState: MutableState<ImageCapture?>,
    lifecycleOwner: State<LifecycleOwner>,
) {
    val provider = cameraProviderHolder.element ?: return
    // Unbinding first leaves only the use cases bound below, so switching lens or config never
    // stacks bindings.
    provider.unbindAll() // Always unbind first

    // Check if front camera is available when trying to use it
    val hasFrontCamera = provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
    // Falling back writes false into isFrontCameraState, which is also a LaunchedEffect key. The
    // effect therefore runs once more and binds the back lens again.
    if (readBooleanState(isFrontCameraState) && !hasFrontCamera) {
        // Fall back to back camera
        setBooleanState(isFrontCameraState, false)
    }

    // Determine camera selector based on front camera state
    val cameraSelector =
        CameraSelector
            .Builder()
            .requireLensFacing(
                if (readBooleanState(isFrontCameraState)) {
                    CameraSelector.LENS_FACING_FRONT
                } else {
                    CameraSelector.LENS_FACING_BACK
                },
            ).build()

    // Preview and capture request the same 16:9 ratio, so the fractional crop taken from the
    // capture matches the preview framing.
    val previewBuilder =
        Preview
            .Builder()
            .setTargetRotation(0)
            .setResolutionSelector(
                ResolutionSelector
                    .Builder()
                    .setAspectRatioStrategy(
                        AspectRatioStrategy(AspectRatio.RATIO_16_9, AspectRatioStrategy.FALLBACK_RULE_AUTO),
                    ).build(),
            ).build()
    // The preview renders into the remembered PreviewView that AndroidView displays.
    previewBuilder.setSurfaceProvider(newPreviewView.surfaceProvider)

    // Update state with new imageCapture
    setCaptureUseCase(
        imageCaptureState,
        ImageCapture
            .Builder()
            .setTargetRotation(0)
            .setResolutionSelector(
                ResolutionSelector
                    .Builder()
                    .setAspectRatioStrategy(
                        AspectRatioStrategy(AspectRatio.RATIO_16_9, AspectRatioStrategy.FALLBACK_RULE_AUTO),
                    ).build(),
            ).setCaptureMode(1)
            .setFlashMode(if (getCameraConfig(cameraConfig).flash) 1 else 0)
            .build(),
    )

    // Reads the latest owner through rememberUpdatedState.
    val lifecycle = getLifecycleOwner(lifecycleOwner)
    // The value is non-null because setCaptureUseCase stored it just above. The capture button
    // reads this same instance from state.
    val capture = imageCaptureState.getCaptureUseCase()!!
    // bindToLifecycle attaches preview and capture to the owner, so CameraX starts and stops the
    // camera with that lifecycle without further calls. It throws when the chosen lens cannot
    // serve both use cases; inside startCamera that throw becomes a retry.
    provider.bindToLifecycle(
        lifecycle,
        cameraSelector,
        previewBuilder,
        capture,
    )
}

/**
 * Returns the config held in state, the one the timeout, the clicks and every bind read.
 */
private fun getCameraConfig(cameraConfig: MutableState<CameraConfig>) = cameraConfig.value

/**
 * Read at bind time, so each rebind uses the owner current at that moment.
 */
private fun getLifecycleOwner(lifecycleOwner: State<LifecycleOwner>) = lifecycleOwner.value

/**
 * Reads the capture-in-progress flag; true keeps the overlay up and the buttons off.
 */
private fun getFlashState(flashState: State<Boolean>) = flashState.value

/**
 * Sets the capture-in-progress flag; takePicture's callbacks are what bring it back to false.
 */
private fun setCaptureState(
    flashState: MutableState<Boolean>,
    state: Boolean,
) {
    flashState.value = state
}

private fun readBooleanState(state: State<Boolean>) = state.value

/**
 * Returns the ready flag held in capturingState; true means a bind succeeded or the fallback
 * accepted an available lens.
 */
private fun isCapturing(capturingState: MutableState<Boolean>) = capturingState.value

/**
 * Every call in this screen passes capturingState, so this sets the ready flag.
 */
private fun setInitializedState(
    initialized: MutableState<Boolean>,
    state: Boolean,
) {
    initialized.value = state
}

/**
 * Called with the error flag, so true means the error panel is showing.
 */
private fun isInitialized(initialized: MutableState<Boolean>) = initialized.value

/**
 * Same body as setInitializedState; callers pass the error flag here, and the name marks which
 * flag is meant.
 */
private fun setErrorState(
    initialized: MutableState<Boolean>,
    state: Boolean,
) {
    initialized.value = state
}

/**
 * Replaces the config that later binds and captures read through getCameraConfig.
 */
private fun setConfigState(
    config: MutableState<CameraConfig>,
    state: CameraConfig,
) {
    config.value = state
}

private fun setLoadingState(
    isInitializing: MutableState<Boolean>,
    state: Boolean,
) {
    // Drives the initializing banner together with the error flag.
    isInitializing.value = state
}

/**
 * Null until the first bind stores an instance.
 */
private fun MutableState<ImageCapture?>.getCaptureUseCase() = this.value

/**
 * Each bind replaces the instance; a capture already started keeps the reference it took at the
 * tap.
 */
private fun setCaptureUseCase(
    imageCaptureState: MutableState<ImageCapture?>,
    imageCapture: ImageCapture,
) {
    imageCaptureState.value = imageCapture
}

/**
 * Deletes top-level files in filesDir/verification whose last modification is more than three days
 * old. Subdirectories and the cache-directory copy are left alone. Any error is logged and
 * swallowed, so cleanup cannot break the screen.
 */
suspend fun cleanupOldPhotos(context: Context) {
    // Runs on the IO dispatcher because listing and deleting touch the disk.
    withContext(Dispatchers.IO) {
        // One try wraps the whole scan, so an exception on one file stops the loop for the rest;
        // it is logged, not rethrown.
        try {
            val scanDir = File(context.filesDir, "verification")
            if (scanDir.exists() && scanDir.isDirectory) {
                // The cutoff lies 259,200,000 ms, three days, before now: a file last changed 73
                // hours ago is deleted, one changed 71 hours ago stays.
                val cutoffTime =
                    System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)
                // listFiles returns null on an I/O error, which leaves nothing to delete.
                val files = scanDir.listFiles()
                files?.forEach { file ->
                    if (file.isFile && file.lastModified() < cutoffTime) {
                        // delete reports failure by returning false rather than throwing, so an
                        // undeletable file is only logged and the loop goes on.
                        val deleted = file.delete()
                        if (deleted) {
                            Logger.d("PhotoCleanup") { "Deleted old photo file: ${file.name}" }
                        } else {
                            Logger.w("PhotoCleanup") { "Failed to delete old photo file: ${file.name}" }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.e("PhotoCleanup") { "Error during photo cleanup: ${e.message}" }
        }
    }
}

/**
 * The click is ignored until the camera is ready. Flipping the facing flag changes the
 * LaunchedEffect key, which rebinds with the other lens.
 */
private fun onSwitchCameraClick(
    capturingState: MutableState<Boolean>,
    isFrontCameraState: MutableState<Boolean>,
) {
    // The button is already disabled until ready; this check also covers a tap delivered before
    // the disabled state recomposes.
    if (!isCapturing(capturingState)) return
    setBooleanState(
        isFrontCameraState,
        !readBooleanState(isFrontCameraState),
    )
}

/**
 * Saves one capture as a JPEG under a verification directory and reports its path. onFlashOff runs
 * on every failure path, so the white overlay and the capture lock are released.
 */
private fun takePicture(
    config: CameraConfig,
    context: Context,
    cameraInstance: ImageCapture,
    onPhotoPath: (Path) -> Unit,
    onFlashOff: () -> Unit,
) {
    // CameraX delivers the captured image on this main-thread executor.
    val mainExecutor = ContextCompat.getMainExecutor(context)
    // Temporary (OCR) mode writes to the cache directory, which cleanupOldPhotos never scans. Other
    // modes use filesDir.
    val baseDirectory = if (config.mode.isOcr) context.cacheDir else context.filesDir
    // The directory is named verification in either base, so OCR and other captures are kept apart
    // only by their base directory.
    val scanDir = File(baseDirectory, "verification")
    // The exists check comes first because mkdirs returns false when the directory is already
    // there.
    if (!scanDir.exists() && !scanDir.mkdirs()) {
        val error = IllegalStateException("Failed to create verification directory")
        ExceptionLoggers.logException("Failed to create verification directory", error)
        onFlashOff()
        return
    }

    val outputFile =
        try {
            // createTempFile gives each capture a fresh file with this prefix and suffix, so
            // captures never overwrite each other.
            File.createTempFile("verification", ".jpeg", scanDir)
        } catch (e: IOException) {
            // Wraps the original with a clearer message and keeps it as the cause.
            val createError =
                IOException("Failed to create temp file", e)
            ExceptionLoggers.logException("Failed to create temp file", createError)
            onFlashOff()
            return
        }

    // Callbacks run on the main executor, so decoding, cropping and compressing happen on the main
    // thread.
    cameraInstance.takePicture(
        mainExecutor,
        object : ImageCapture.OnImageCapturedCallback() {
            // The image arrives in memory as an ImageProxy, not as a saved file; this callback
            // decodes, processes and writes it itself.
            override fun onCaptureSuccess(image: ImageProxy) {
                Logger.i("PhotoCapture") { "Capture success" }
                try {
                    // Process the captured image
                    val bitmap = decodeAndCropImage(image, config)

                    // Quality 100 keeps JPEG loss minimal. File size is controlled only by the
                    // earlier downscale.
                    FileOutputStream(outputFile).use { out ->
                        val success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        if (!success) {
                            val error = IllegalStateException("Failed to compress bitmap")
                            ExceptionLoggers.logException("Failed to compress bitmap", error)
                            onFlashOff()
                            // This returns from onCaptureSuccess. use still closes the stream, and
                            // the finally block still closes the image.
                            return
                        }
                        Logger.i("PhotoCapture") { "File saved: ${outputFile.absolutePath}" }
                    }

                    // Clean up bitmap to prevent memory leak
                    bitmap.recycle()

                    // Call success callback with the saved file path
                    onPhotoPath(outputFile.toOkioPath())
                } catch (e: IOException) {
                    // A write failure is logged and onPhotoPath is never called, so the caller
                    // receives no path for this capture.
                    ExceptionLoggers.logException(
                        "Error writing image file",
                        IOException("Error writing image file", e),
                    )
                } catch (
                    @Suppress("TooGenericExceptionCaught") e: Throwable,
                ) {
                    // A failed decode, an invalid crop or running out of memory ends the capture
                    // the same way, without saving: it would otherwise stop the app from here.
                    ExceptionLoggers.logException("Error processing image", e)
                } finally {
                    // Closing the ImageProxy on every path releases its buffer, which CameraX
                    // needs back before it can deliver further images.
                    image.close()
                    // This also runs when decoding throws, so the overlay and lock are released in
                    // every case.
                    onFlashOff()
                    Logger.i("PhotoCapture") { "Capture close" }
                }
            }

            // Called instead of onCaptureSuccess, so no ImageProxy exists here to close; only the
            // overlay and the lock need releasing.
            override fun onError(exception: ImageCaptureException) {
                ExceptionLoggers.logException("Error during picture take", exception)
                Logger.e { "Failed to capture photo: ${exception.message}" }
                onFlashOff()
            }
        },
    )
}

/**
 * Decodes the JPEG, applies rotation, optional downscale and the frame crop, and returns one
 * bitmap that the caller owns. On any failure, intermediate bitmaps are recycled and the error is
 * rethrown.
 */
private fun decodeAndCropImage(
    image: ImageProxy,
    config: CameraConfig,
): Bitmap {
    // Read before the try, so a failure here propagates before any bitmap exists to recycle.
    val imageBytes = readImageBytes(image)
    // Declared outside the try so the catch knows which intermediate bitmaps had been made when
    // the failure happened.
    var decodedBitmap: Bitmap? = null
    var processedBitmap: Bitmap? = null
    return try {
        // decodeByteArray returns null for bytes it cannot decode; error turns that into an
        // IllegalStateException that the catch below handles.
        val bitmap =
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                ?: error("Failed to decode image")
        decodedBitmap = bitmap
        // Temporary (OCR) captures skip the compression downscale. Only ID_FRONT is cropped, and that
        // path requires its type to carry a scanType.
        if (config.mode.isOcr) {
            // A factor of 1 means rotate only; with rotation 0 the decoded bitmap itself comes
            // back.
            val rotatedBitmap = rotateAndScaleBitmap(image, bitmap, 1f)
            processedBitmap = rotatedBitmap
            // This returns from the function inside try, and processedBitmap is already set if the
            // crop throws.
            return if (config.type == CameraConfig.PictureType.ID_FRONT) {
                // cropBitmap recycles rotatedBitmap when it makes a distinct copy, so only the
                // crop leaves this function.
                cropBitmap(rotatedBitmap, config.type.scanType!!)
            } else {
                rotatedBitmap
            }
        }

        // Apply configuration settings
        val scaledBitmap =
            if (config.compression > 0) {
                // With compression 2000 and a 4000x3000 decode the factor is min(0.5, 0.667) =
                // 0.5, so the saved image is 2000x1500 before rotation.
                val scale = computeScaleFactor(bitmap, config.compression)
                rotateAndScaleBitmap(image, bitmap, scale)
            } else {
                // A compression of 0 or less turns the downscale off, leaving only rotation.
                rotateAndScaleBitmap(image, bitmap, 1f)
            }
        // Recorded before the crop so that if cropBitmap throws, the catch can recycle this
        // bitmap.
        processedBitmap = scaledBitmap

        // Types without a scanType keep the whole rotated frame.
        config.type.scanType?.let { cropRect ->
            cropBitmap(scaledBitmap, cropRect)
        } ?: scaledBitmap
    } catch (
        @Suppress("TooGenericExceptionCaught") e: Throwable,
    ) {
        // Release intermediate bitmaps before rethrowing
        val failedBitmap = processedBitmap
        // The processed bitmap is recycled only when it is a separate object from the decoded one,
        // so no bitmap is recycled twice in this block.
        if (failedBitmap != null && failedBitmap != decodedBitmap) {
            failedBitmap.recycle()
        }
        // Recycling an already recycled bitmap does nothing, which matters because
        // rotateAndScaleBitmap may have recycled the decoded one before the failure.
        decodedBitmap?.recycle()
        Logger.e { "Error processing bitmap: ${e.message}" }
        // Rethrown as is, so takePicture's generic catch logs this same exception and nothing is
        // saved.
        throw e
    }
}

private fun readImageBytes(image: ImageProxy): ByteArray {
    // With ImageCapture's JPEG output, plane 0 holds the whole encoded file.
    val buffer = image.planes[0].buffer
    // remaining counts the bytes from position to limit, the whole encoded JPEG on the first read.
    val byteArray = ByteArray(buffer.remaining())
    // get advances the buffer position, so a second read of the same plane would find no remaining
    // bytes.
    buffer.get(byteArray)
    return byteArray
}

/**
 * Returns the input unchanged when there is no rotation and the factor is 1 or more. The parameter
 * is a scale multiplier, not the config's pixel bound.
 */
private fun rotateAndScaleBitmap(
    image: ImageProxy,
    bitmap: Bitmap,
    compression: Float,
): Bitmap =
    if (image.imageInfo.rotationDegrees != 0 || compression < 1f) {
        // Rotation and scaling share one matrix, so only one new bitmap is allocated. A 4000x3000
        // input rotated 90 degrees at 0.4 comes out as 1200x1600.
        if (image.imageInfo.rotationDegrees != 0) {
            // createBitmap applies the matrix to this full source area, and the result takes the
            // bounds of the rotated and scaled rectangle.
            val originalWidth = bitmap.width
            val originalHeight = bitmap.height
            val matrix = Matrix().apply {
                // Rotation is applied before scaling; since the same factor goes on both axes, the
                // order does not change the output size.
                postRotate(image.imageInfo.rotationDegrees.toFloat())
                if (compression < 1f) {
                    postScale(compression, compression)
                }
            }
            // The filter flag smooths pixels when the matrix scales or rotates.
            Bitmap
                .createBitmap(
                    bitmap,
                    0,
                    0,
                    originalWidth,
                    originalHeight,
                    matrix,
                    true,
                )
        } else {
            // This branch is reached only when rotation is 0 and the factor is below 1, so it
            // always shrinks.
            Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * compression).toInt(),
                (bitmap.height * compression).toInt(),
                true,
            )
        }.also { newBitmap ->
            if (newBitmap != bitmap) {
                // The input is recycled whenever a new bitmap was produced, so callers must drop
                // their reference to it. The identity check covers createBitmap handing back the
                // same object.
                bitmap.recycle()
            }
        }
    } else {
        // Nothing is made or recycled here: a frame with rotation 0 and factor 1 comes back as the
        // same object.
        bitmap
    }

private fun computeScaleFactor(
    bitmap: Bitmap,
    compression: Int,
): Float {
    // compression is a pixel bound on both sides. The factor fits both sides under it and never
    // exceeds 1. A 4000x3000 bitmap with compression 1600 gives min(0.4, 0.533) = 0.4, which is
    // 1600x1200 before rotation.
    val isLarge = bitmap.width > compression || bitmap.height > compression
    return if (isLarge) {
        minOf(
            compression.toFloat() / bitmap.width,
            compression.toFloat() / bitmap.height,
        )
    } else {
        // A 1200x900 bitmap under compression 1600 fits on both sides, so it is kept at full size.
        1f
    }
}

private fun cropBitmap(
    bitmap: Bitmap,
    scanRect: CaptureFrame,
): Bitmap {
    // Each edge comes from a CaptureFrame field taken as a fraction of the bitmap. The left edge
    // comes from end, the top edge from start, the right edge from 1 - bottom and the bottom edge
    // from 1 - top. A 1000x2000 bitmap with end 0.1, start 0.2, bottom 0.1 and top 0.3 gives x
    // 100, y 400, width 800 and height 1000.
    val x = (bitmap.width * scanRect.end).toInt()
    val y = (bitmap.height * scanRect.start).toInt()
    val width = (bitmap.width * (1 - scanRect.bottom)).toInt() - x
    val height = (bitmap.height * (1 - scanRect.top)).toInt() - y

    // Validate crop dimensions before cropping
    return if (x >= 0 && y >= 0 && width > 0 && height > 0 &&
        x + width <= bitmap.width && y + height <= bitmap.height
    ) {
        // The crop runs only when the rectangle lies fully inside the bitmap. Otherwise it throws,
        // and the catch in decodeAndCropImage recycles the bitmaps.
        Bitmap
            .createBitmap(
                bitmap,
                x,
                y,
                width,
                height,
                null,
                false,
            ).also { cropped ->
                if (cropped != bitmap) {
                    // The source is recycled once a distinct cropped copy exists, so callers must
                    // use only the returned bitmap.
                    bitmap.recycle()
                }
            }
    } else {
        // Reached when the fractions overlap: end 0.6 and bottom 0.5 on a width of 1000 give x 600
        // and width 500 - 600 = -100.
        throw IllegalArgumentException(
            "Invalid crop dimensions: x=$x, y=$y, width=$width, height=$height, " +
                "bitmap: ${bitmap.width}x${bitmap.height}",
        )
    }
}

/**
 * Passes the next retryCount to startCamera; being nonzero, it stops startCamera from clearing the
 * error flag or arming the timeout again.
 */
private fun retryStartCamera(
    nextRetryCount: Int,
    maxRetries: Int,
    handler: Handler,
    initTimeoutRunnable: Runnable,
    context: Context,
    cameraProviderFuture: Ref.ObjectRef<ListenableFuture<ProcessCameraProvider>>,
    initialized: MutableState<Boolean>,
    cameraProviderHolder: Ref.ObjectRef<ProcessCameraProvider?>,
    isFrontCameraState: MutableState<Boolean>,
    previewView: PreviewView,
    cameraConfig: MutableState<CameraConfig>,
    imageCaptureState: MutableState<ImageCapture?>,
    lifecycleOwner: State<LifecycleOwner>,
    capturingState: MutableState<Boolean>,
    isInitializing: MutableState<Boolean>,
) {
    startCamera(
        handler,
        initTimeoutRunnable,
        context,
        cameraProviderFuture,
        initialized,
        cameraProviderHolder,
        isFrontCameraState,
        previewView,
        cameraConfig,
        imageCaptureState,
        lifecycleOwner,
        capturingState,
        isInitializing,
        nextRetryCount,
        maxRetries,
    )
}
