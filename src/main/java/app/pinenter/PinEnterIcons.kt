package app.pinenter

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Backspace
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Lock
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons of the PIN and code screens. */
object PinEnterIcons {
    /** Heads the screens that ask for the app-lock PIN. */
    val lock: ImageVector = Icons.Filled.Lock

    /** Unlock with biometrics instead of the PIN. */
    val fingerprint: ImageVector = Icons.Filled.Fingerprint

    /** Clear the code typed so far. */
    val clear: ImageVector = Icons.AutoMirrored.Outlined.Backspace

    /** Paste a code copied from elsewhere. */
    val paste: ImageVector = Icons.Filled.ContentPaste
}
