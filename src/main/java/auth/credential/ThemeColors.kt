/*
 * Public wrappers over private Context helpers. The default height is 2000, or 0 when DeviceChecks
 * blocks the device model, and a null context always gets 2000. The colour is read from a theme
 * attribute.
 */
package auth.credential

import android.content.Context
import android.os.Build
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

fun defaultHeight(context: Context?): Int = context.getDefaultHeight()

fun themeColor(context: Context, @AttrRes attrColor: Int): Int = context.getThemeColor(attrColor)

private fun Context?.getDefaultHeight(): Int {
    return if (this != null && DeviceChecks.isModelBlocked(this, Build.MODEL)) {
        0
    } else {
        2000
    }
}

@ColorInt
private fun Context.getThemeColor(@AttrRes attrColor: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attrColor, typedValue, true)
    // The resolved data is read as a style resource, and a colour that cannot be found comes back
    // as 0.
    val arr = obtainStyledAttributes(typedValue.data, intArrayOf(attrColor))
    val color = arr.getColor(0, 0)
    arr.recycle()
    return color
}
