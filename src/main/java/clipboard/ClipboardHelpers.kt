/*
 * Reads the platform clipboard's primary clip and returns the first item's text, but only when the
 * clip's description declares plain text; in every other case it returns null.
 */
package clipboard

import android.content.ClipDescription.MIMETYPE_TEXT_PLAIN
import androidx.compose.ui.platform.Clipboard

/**
 * Tries to extract a plain-text snippet from the first clipboard item.
 */
val Clipboard.primaryText: CharSequence?
    @Suppress("RestrictedApi")
    get() {
        val clipData = this.nativeClipboard.getPrimaryClip()
        if (clipData != null) {
            val mimeTypes = clipData.description
            if (mimeTypes != null) {
                val hasMimeType = mimeTypes.hasMimeType(MIMETYPE_TEXT_PLAIN)
                if (hasMimeType) {
                    // A plain-text clip with no items gives null here, before item 0 is indexed.
                    if (clipData.itemCount == 0) { return null }
                    val item = clipData.getItemAt(0)
                    if (item != null) {
                        return item.text
                    }
                }
            }
        }
        return null
    }
