package app.pinenter

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of the PIN and code screens, which sit looser than the form screens. */
object PinEnterDimens {
    /** Side padding of the screen, and the gap above and below its content. */
    val contentPadding: Dp = 24.dp

    /** Below the large icon that heads the screen. */
    val iconSpacing: Dp = 24.dp

    /** Between the texts, the input and the buttons, and between the boxes of a code. */
    val itemSpacing: Dp = 16.dp

    /** Inside one box of a code, around its character. */
    val innerPadding: Dp = 8.dp
}
