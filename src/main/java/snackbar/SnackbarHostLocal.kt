/*
 * Gives composables one SnackbarHostState, through which they show messages in the scaffold that
 * displays them.
 */
package snackbar

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * The snackbar host state shared by a composition: whatever shows a snackbar through it appears in
 * the scaffold that reads it. Without a provider, every reader gets the same app-wide state.
 */
val SnackbarHostLocal: ProvidableCompositionLocal<SnackbarHostState> =
    staticCompositionLocalOf { appSnackbarHostState }

/**
 * Created once, when the file's properties are initialised. The default lambda above reads it only
 * during composition, so every reader without a provider shares this one state.
 */
private val appSnackbarHostState = SnackbarHostState()
