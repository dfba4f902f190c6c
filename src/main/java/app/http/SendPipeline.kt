package app.http

import e9.d_2
import e9.i_2

/**
 * The phases are passed in this order: Before, State, After.
 */
class SendPipeline(
    override val developmentMode: Boolean = true
) : d_2<Any, HttpRequestBuilder>(before, state, after) {

    companion object {
        val before = i_2("Before")
        val state = i_2("State")
        val after = i_2("After")
    }
}
