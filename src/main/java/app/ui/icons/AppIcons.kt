package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.ui.graphics.vector.ImageVector

/** Material icons the screens show beside their texts. */
object AppIcons {
    /** Marks a link that opens outside the app. */
    val openInNew: ImageVector = Icons.AutoMirrored.Filled.OpenInNew
}
