/*
 * Styles one input box by reading the theme's colour scheme and small shape, picking an outline
 * colour by priority, then chaining background, border and padding. Padding comes last, so the
 * surface and outline cover the full box and contentPadding only insets the content inside the
 * outline.
 */
package app.ui.modifier

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The outlined look of a single input box (one character of a code, for instance), drawn the way an
 * outlined text field draws its outline: the error colour wins, then focus in the primary colour
 * and a thicker line, else the plain outline. A disabled box fades its outline.
 */
@Composable
fun Modifier.inputFieldStyle(
    isFocused: Boolean,
    isError: Boolean,
    enabled: Boolean,
    contentPadding: PaddingValues = PaddingValues(0.dp),
): Modifier {
    val colors = MaterialTheme.colorScheme
    val shape = MaterialTheme.shapes.small
    // Error is tested first, so a box that is both in error and focused gets the error colour and
    // a 2 dp line.
    val outline = when {
        isError -> colors.error
        isFocused -> colors.primary
        else -> colors.outline
    }
    // A disabled box keeps its outline colour at 0.38 alpha, and the surface background stays
    // opaque.
    return this
        .background(colors.surface, shape)
        .border(
            width = if (isFocused || isError) 2.dp else 1.dp,
            color = if (enabled) outline else outline.copy(alpha = 0.38f),
            shape = shape,
        )
        .padding(contentPadding)
}
