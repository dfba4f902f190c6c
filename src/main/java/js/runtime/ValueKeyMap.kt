package js.runtime

/**
 * Every override routes its key through key(), which returns it unchanged, so a null key is
 * allowed.
 */
class ValueKeyMap(
    val backedMap: MutableMap<JsValue?, Any?>
) : MutableMap<JsValue?, Any?> by backedMap {
    private fun JsValue?.key(): JsValue? = this

    override fun containsKey(key: JsValue?): Boolean = backedMap.containsKey(key.key())

    override fun get(key: JsValue?): Any? = backedMap[key.key()]

    override fun put(key: JsValue?, value: Any?): Any? = backedMap.put(key.key(), value)

    override fun remove(key: JsValue?): Any? = backedMap.remove(key.key())
}
