package js.runtime

/**
 * Every override routes its key through key(), which returns it unchanged, so keys compare by
 * the values' own equality.
 */
class ValueKeyMap(
    val backedMap: MutableMap<JsValue, PropertyEntry>
) : MutableMap<JsValue, PropertyEntry> by backedMap {
    private fun JsValue.key(): JsValue = this

    override fun containsKey(key: JsValue): Boolean = backedMap.containsKey(key.key())

    override fun get(key: JsValue): PropertyEntry? = backedMap[key.key()]

    override fun put(key: JsValue, value: PropertyEntry): PropertyEntry? = backedMap.put(key.key(), value)

    override fun remove(key: JsValue): PropertyEntry? = backedMap.remove(key.key())
}
