/*
 * Implements app.text.ClipboardService on Android by looking up the system ClipboardManager
 * through the given Context and setting a plain-text clip; every failure is logged and returned as
 * false.
 */
package clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat
import co.touchlab.kermit.Logger

class ClipboardService(
    private val context: Context
) : app.text.ClipboardService {
    override suspend fun copyToClipboard(text: String): Boolean {
        return try {
            val clipboard =
                ContextCompat.getSystemService(context, ClipboardManager::class.java)
            // A missing ClipboardManager is reported as false instead of throwing.
            if (clipboard == null) {
                Logger.e("ClipboardManager is null", tag = "AndroidClipboardService")
                return false
            }
            val clip = ClipData.newPlainText("Text", text)
            clipboard.setPrimaryClip(clip)
            return true
        } catch (e: Throwable) {
            Logger.e("Failed to copy to clipboard: ${e.message}", tag = "AndroidClipboardService")
            return false
        }
    }
}
