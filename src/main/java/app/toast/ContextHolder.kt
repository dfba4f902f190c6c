/*
 * Keeps one shared Context weakly, so it can still be collected; getContext throws
 * RuntimeException if the Context was never set or has been collected.
 */
package app.toast

import android.content.Context
import java.lang.ref.WeakReference

internal object ContextHolder {
    private var contextRef: WeakReference<Context>? = null
    fun getContext(): Context = contextRef?.get() ?: throw RuntimeException("Context Error")
    fun setContext(context: Context) {
        this.contextRef = WeakReference(context)
    }
}
