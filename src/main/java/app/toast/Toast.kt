/*
 * Public entry point that shows a toast with the Context stored in ContextHolder, so setContext
 * must run first or the call throws. Its black default background makes showToast use the custom
 * layout; the other defaults are white 14sp text, a short duration, bottom placement and offsets
 * of 100.
 */
package app.toast

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

public fun show(
    message: String,
    gravity: ToastGravity = ToastGravity.BottomGravity,
    backgroundColor: Color = Color.Black,
    textColor: Color = Color.White,
    duration: ToastDuration = ToastDuration.ShortDuration,
    padding: ToastPadding? = null,
    textSize: TextUnit = 14.sp,
    topOffset: Int = 100,
    bottomOffset: Int = 100,
    cornerRadius: Int? = null,
    icon: ImageBitmap? = null,
    iconSize: Int = 24,
) = showToast(
    context = ContextHolder.getContext(), message = message, duration = duration,
    gravity = gravity, backgroundColor = backgroundColor, txtColor = textColor,
    padding = padding, cornerRadius = cornerRadius,
    textSize = textSize, topOffset = topOffset, bottomOffset = bottomOffset,
    icon = icon, iconSize = iconSize,
)
