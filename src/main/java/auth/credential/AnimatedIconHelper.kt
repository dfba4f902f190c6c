/*
 * Starts the icon only when it is an AnimatedVectorDrawable and leaves other drawables untouched.
 */
package auth.credential

import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable

internal object AnimatedIconHelper {

    fun startAnimation(icon: Drawable) {
        if (icon is AnimatedVectorDrawable) {
            icon.start()
        }
    }
}
