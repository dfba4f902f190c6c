package app.alert

/**
 * An error as the user is told about it: a title and message, the error type (the backend's
 * error code, or AUTHENTICATION, INTERNAL, NETWORK_ERROR), the HTTP status when a response
 * gave one, the backend's detail text and one entry per rejected field.
 */
data class Alert(
    val title: String,
    val type: String,
    val status: Int? = null,
    val details: String? = null,
    val actions: List<Detail> = emptyList(),
    val message: String = "",
) {
    /**
     * One rejected field: the backend's code as the value, its title as the label, and the
     * parameters the rule was checked with.
     */
    data class Detail(
        val value: String,
        val label: String,
        val parameters: Map<String, Any?> = emptyMap(),
    )
}
