/*
 * Returns clipboard plain text, trimmed of surrounding whitespace unless trim is false.
 */
package clipboard

import androidx.compose.ui.platform.Clipboard

fun Clipboard.getClipboardText(trim: Boolean = true): CharSequence? =
    primaryText?.let { if (trim) it.trim() else it }
