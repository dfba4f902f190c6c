/*
 * Provides loading overlays and a fade helper for Compose screens. LoadingIndicator centres a
 * spinner in a box that fills its space. The full-screen and logo variants add a background and a
 * click-swallowing modifier to that kind of box. showFadeInFadeOut can wrap any of them to fade it
 * in and out.
 */
package ui.component.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import loader.CustomCircularProgressIndicator
import loader.LoadingWithLogoScreen

/** Fades [content] in when [visible] turns true and out when it turns false. */
@Composable
fun showFadeInFadeOut(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    // Once the fade-out ends, AnimatedVisibility removes the content from composition, so any
    // state the content holds is rebuilt the next time it is shown.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut(),
        content = content,
    )
}

/** A spinner in the primary colour, centred in the space it is given. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    // The caller's modifier comes first and fillMaxSize is added after it, so the scrim and tap
    // blocker of the overlays below cover the whole size this box takes.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CustomCircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
    }
}

/**
 * Covers the screen with a dimming scrim and a spinner while a request runs; the content stays
 * visible under it but takes no taps.
 */
@Composable
fun FullScreenLoadingIndicator(modifier: Modifier = Modifier) {
    // At alpha 0.32, about two thirds of the content shows through the scrim.
    LoadingIndicator(
        modifier = modifier
            .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.32f))
            .blockTaps(),
    )
}

/** Hides the screen behind the brand logo and a spinner, and takes its taps. */
@Composable
fun LogoLoadingIndicator(modifier: Modifier = Modifier) {
    // This background is opaque, unlike the scrim above, so nothing of the screen underneath stays
    // visible.
    LoadingWithLogoScreen(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background)
            .blockTaps(),
    )
}

// Consumes clicks, without a ripple, so nothing under an overlay can be pressed.
@Composable
private fun Modifier.blockTaps(): Modifier =
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = {},
    )
