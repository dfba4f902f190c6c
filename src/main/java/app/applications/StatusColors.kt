/*
 * Maps each request status to a theme colour; the when is an exhaustive expression, so a new
 * status fails to compile until it is given a colour.
 */
package app.applications

import androidx.compose.ui.graphics.Color
import app.application.RequestStatus
import app.theme.AppColors

/**
 * The colour an application's status is shown in: the status label of the list and the detail,
 * the card of the summary. White text goes on each.
 */
object StatusColors {
    // AppColors hands out packed Color values, hence Color(ULong) rather than Color(Long).
    fun colorFor(status: RequestStatus): Color = Color(
        when (status) {
            RequestStatus.IN_PROGRESS -> AppColors.getOrange()
            RequestStatus.COMPLETED -> AppColors.getDarkGreen()
            RequestStatus.ERROR -> AppColors.getRed()
            RequestStatus.REJECTED -> AppColors.getLightRed()
            RequestStatus.CANCELED -> AppColors.getGray()
        }.toULong()
    )
}

/**
 * Shortcut so composables can write status.color(), as the list's status chip does.
 */
fun RequestStatus.color(): Color = StatusColors.colorFor(this)
