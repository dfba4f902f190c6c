/*
 * Wraps content in AnimatedVisibility, whose enter and exit each combine two transitions with the
 * plus operator so that both run together.
 */
package app.ui.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A block of a form that appears once it applies (for example the details of a chosen offer): it
 * unfolds downwards while fading in, and folds up while fading out, so the content below moves
 * smoothly instead of jumping.
 */
@Composable
fun AnimatedSection(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // When visible turns false, content leaves composition once the exit finishes, so any state it
    // remembers starts fresh the next time it appears.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut(),
    ) {
        content()
    }
}
