/*
 * Callback contract: only getItems must be implemented; the other handlers default to no-ops.
 */
package app.events

interface TokenListener {

    fun getItems(): List<Any>
    fun onNewToken(token: String) { }
    fun onData(data: Map<String, Any?>) { }
    fun onEvent(title: String?, body: String?, data: Map<String, Any?>) { }
}
