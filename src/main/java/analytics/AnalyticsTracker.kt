package analytics

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import co.touchlab.kermit.Logger

/**
 * Forwards the analytics context to Firebase Analytics: a `userId` entry becomes the
 * Firebase user id.
 */
object AnalyticsTracker : AnalyticsContextListener {

    private var analytics: FirebaseAnalytics = Firebase.analytics

    override fun attachContext(context: Map<Any, Any?>) {
        // A non-String userId throws ClassCastException; a missing or null one keeps the previous
        // Firebase user id.
        val uid = context["userId"] as String?
        if (uid != null) {
            analytics.setUserId(uid)
        }
        // Logs only when the minimum severity allows Debug.
        Logger.d("Analytics") { "Firebase analytics context attached: $context" }
    }

    private var currentUserId: String? = null

    /** The signed-in agent's id as last set, or null when signed out. */
    val userId: String? get() = currentUserId

    /** Reports later events as [id]'s; null after sign-out. */
    fun setUserId(id: String?) {
        currentUserId = id
        analytics.setUserId(id)
    }
}
