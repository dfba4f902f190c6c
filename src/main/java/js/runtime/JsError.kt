/*
 * Makes one object both a Kotlin exception that can be thrown and a script value whose name and
 * message scripts read.
 */
package js.runtime

import app.eval.flow.Context2

/**
 * An error scripts can catch and read: [name] and the message show as its "name" and "message"
 * properties. A Kotlin exception, so runtime code throws it.
 */
open class JsError(message: Any?, val name: String = "Error", cause: Throwable? = null) :
    Exception(message?.toString(), cause), JsValue {

    override suspend fun getProperty(key: JsValue, runtime: Context2): JsValue? = when (key.toString()) {
        "name" -> JsValues.fromString(name)
        "message" -> JsValues.fromString(message.orEmpty())
        else -> super.getProperty(key, runtime)
    }

    /**
     * A null or empty message leaves the name alone, giving "Error"; otherwise the result is like
     * "Error: boom".
     */
    override fun toString(): String = if (message.isNullOrEmpty()) name else "$name: $message"
}
