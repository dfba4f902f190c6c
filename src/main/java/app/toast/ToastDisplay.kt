/*
 * Builds and shows an Android Toast from the options in the app's own types. When a background
 * color is given, it inflates toast_layout with an optional icon, a rounded colored background and
 * padding. Otherwise it uses the platform's text toast and restyles that only below API 30. Then
 * it sets gravity with the matching offset and shows the toast, on the UI thread when the Context
 * is an Activity.
 */
package app.toast

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.TextUnit
import app.R
import io.sentry.android.core.SentryLogcatAdapter

private fun showIfNotNull(toast: Toast?) {
    toast?.show()
}

internal fun showToast(
    context: Context,
    message: String,
    duration: ToastDuration,
    gravity: ToastGravity,
    backgroundColor: Color?,
    txtColor: Color?,
    padding: ToastPadding?,
    cornerRadius: Int?,
    textSize: TextUnit,
    topOffset: Int,
    bottomOffset: Int,
    icon: ImageBitmap?,
    iconSize: Int,
) {
    // The when covers all three sealed subtypes, so it needs no else branch.
    val gravityEnum = when (gravity) {
        ToastGravity.TopGravity -> Gravity.TOP
        ToastGravity.CenterGravity -> Gravity.CENTER
        ToastGravity.BottomGravity -> Gravity.BOTTOM
    }

    val durationEnum = when (duration) {
        ToastDuration.ShortDuration -> Toast.LENGTH_SHORT
        ToastDuration.LongDuration -> Toast.LENGTH_LONG
    }
    val toastObj = if (backgroundColor != null) {
        // A background color selects the custom layout
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout = inflater.inflate(R.layout.toast_layout, null)
        val mText = layout.findViewById<TextView>(R.id.toast_text)!!
        mText.text = message
        val mIcon = layout.findViewById<ImageView>(R.id.toast_icon)!!
        if (icon != null) {
            mIcon.setImageBitmap(icon.asAndroidBitmap())
            mIcon.visibility = View.VISIBLE
            val density = context.resources.displayMetrics.density
            // The icon size is in dp, so it is converted to pixels; for example 24 at density 2.75
            // gives 66 px.
            val size = (iconSize * density).toInt()
            mIcon.layoutParams.apply {
                width = size
                height = size
            }.also { mIcon.layoutParams = it }
        } else {
            mIcon.visibility = View.GONE
        }

        val shape = GradientDrawable().apply {
            setShape(GradientDrawable.RECTANGLE)
            setColor(backgroundColor.toArgb())
            // With no radius given, 100f rounds the corners, which on a short toast gives a pill
            // shape.
            setCornerRadius(cornerRadius?.toFloat() ?: 100f)
        }
        // This local shadows the parameter, so it cannot be null from here on.
        val padding = padding ?: ToastPadding(30, 30, 60, 60)

        layout.apply {
            background = shape
            setPadding(padding.left, padding.top, padding.right, padding.bottom)
        }
        // The raw number of the TextUnit is passed to TextView, which reads it as sp.
        mText.textSize = textSize.value
        txtColor?.let { mText.setTextColor(it.toArgb()) }
        Toast(context).apply {
            setDuration(durationEnum)
            view = layout
        }
    } else {
        Toast.makeText(context, message, durationEnum)
            .also { it.setDuration(durationEnum) }
            .also { toast ->
                // The default toast view can only be styled below API 30
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Both !! assert that the platform toast has a view with android.R.id.message;
                    // otherwise this throws NullPointerException.
                    val view = toast.view!!.findViewById<TextView>(android.R.id.message)!!
                    view.textSize = textSize.value
                    txtColor?.let { view.setTextColor(it.toArgb()) }
                }
            }
    }
    // Any exception from setGravity is logged, and the toast is still shown with its default
    // position.
    try {
        when (gravityEnum) {
            // A centered toast ignores both offsets; TOP uses topOffset as the y offset, and
            // BOTTOM, the only value left, uses bottomOffset.
            Gravity.CENTER -> toastObj.setGravity(gravityEnum, 0, 0)
            Gravity.TOP -> toastObj.setGravity(gravityEnum, 0, topOffset)
            else -> toastObj.setGravity(gravityEnum, 0, bottomOffset)
        }
    } catch (ex: Exception) {
        SentryLogcatAdapter.e("Toast", "Exception : ${ex.message}")
    }
    // Only an Activity can post the toast to its UI thread; any other Context shows it on the
    // calling thread.
    if (context is Activity) {
        context.runOnUiThread { showIfNotNull(toastObj) }
    } else toastObj.show()
}
