package js.runtime

interface CallSupport {
    fun applyFlags(self: JsValue, value: JsValue, left: Boolean?, right: Boolean?, bit: Boolean?)
    fun applyPair(self: JsValue, other: JsValue)
    fun applyArray(self: JsValue?, vararg value: OfferState, body: D9.q_2<*, *, *, *>)

    /**
     * Each string goes through params in order, and the results are passed on to applyArray.
     */
    fun applyArgs(
        self: JsValue?,
        args: Array<String>,
        params: (String) -> OfferState = { offerStateOf(it) },
        body: D9.q_2<*, *, *, *>
    ) = args.map(params).toTypedArray().let { applyArray(self, *it, body = body) }
}
