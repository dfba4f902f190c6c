package app.http

import e9.d_2
import e9.i_2

class ReceivePipeline(
    override val developmentMode: Boolean = true
) : d_2<HttpResponse, DefaultHttpRequest>(receive, parse, transform, state, after) {

    companion object {
        val receive = i_2("Receive")
        val parse = i_2("Parse")
        val transform = i_2("Transform")
        /**
         * State and After are private, so code outside this class cannot reference them.
         */
        private val state = i_2("State")
        private val after = i_2("After")
    }
}
