/*
 * Hands out its content once: the first consume sets the handled flag and returns the content, and
 * a call after that returns null. Equality and hashCode compare both the content and that flag, so
 * an event equals another only while both are in the same handled state.
 */
package app.ui.support

/**
 * Wrapper for data exposed as an event. Its content can be consumed at most once.
 */
public class Event<T>(private val content: T) {

    @Volatile
    private var hasBeenHandled: Boolean = false

    fun consume(): T? = if (hasBeenHandled) {
        null
    } else {
        // Set before the content is returned.
        hasBeenHandled = true
        content
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null) {
            return false
        }
        if (javaClass != other.javaClass) {
            return false
        }

        other as Event<*>

        if (content != other.content) {
            return false
        }
        if (hasBeenHandled != other.hasBeenHandled) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = content?.hashCode() ?: 0
        result = 31 * result + hasBeenHandled.hashCode()
        return result
    }

    override fun toString(): String = "Event [content=$content, hasBeenHandled=$hasBeenHandled"
}
