/*
 * Implements an ordinary script object whose own properties live in a ValueKeyMap of PropertyEntry
 * records, each pairing a PropertyValue with nullable writable, enumerable and configurable flags,
 * where a null flag acts as true. Constructor values and later stores pass through
 * toPropertyValue. Reads and assignments go through the entry's value with the runtime context,
 * and keys that are not own fall back to the interface defaults. An extensible flag blocks new
 * keys in putProperty, and getSortedOwnKeys puts index keys first.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.JsObjectLike
import app.eval.flow.RuntimeAccess

open class ScriptObject(
  override val name: String = "Object",
  properties: Map<JsValue, JsValue?> = mutableMapOf(),
) : JsObject, JsObjectLike {
  /**
   * Starts true; once preventExtensions clears it, putProperty rejects keys that are not already
   * own.
   */
  private var extensible: Boolean = true

  private val properties = ValueKeyMap(
    properties.mapValues { (_, v) -> PropertyEntry(v.toPropertyValue()) }.toMutableMap())

  protected fun backingMap(): Map<JsValue, PropertyEntry> = properties.backedMap

  override suspend fun hasOwnProperty(key: JsValue, runtime: Context2): Boolean {
    return key in properties
  }

  override suspend fun ownProperties(): ValueKeyMap {
    return properties
  }

  override fun isExtensible(): Boolean = extensible
  override fun preventExtensions() {
    setExtensible(false)
  }

  open fun setExtensible(extensible: Boolean) {
    this.extensible = extensible
  }

  fun defineOwnProperty(
    key: JsValue,
    value: JsValue?,
    writable: Boolean? = null,
    enumerable: Boolean? = null,
    configurable: Boolean? = null,
  ) {
    // Replaces any existing entry outright, with no writable or configurable check, so this also
    // bypasses read-only and non-extensible rules.
    properties[key] = PropertyEntry(value.toPropertyValue(), configurable, writable, enumerable)
  }

  fun putValue(key: JsValue, value: JsValue?) {
    properties[key] = PropertyEntry(value.toPropertyValue(), null, null, null)
  }

  override suspend fun deleteProperty(key: JsValue, runtime: Context2): Boolean {
    if (key in properties) {
      val entry = properties[key]
      // Only an explicit configurable false blocks deletion; an absent key also reports true.
      if (entry != null && entry.configurable == false) {
        return false
      }
      properties.remove(key)
    }
    return true
  }

  override suspend fun getPrototype(runtime: Context2): JsValue? {
    // An own __proto__ property takes precedence over ordinaryPrototype.
    return if (properties.containsKey(JsSymbols.protoKey())) {
      getProperty(JsSymbols.protoKey(), runtime)
    } else {
      ordinaryPrototype(runtime)
    }
  }

  override suspend fun getProperty(key: JsValue, runtime: Context2): JsValue? {
    // An own key wins even when its stored value reads as null; only absent keys reach the
    // inherited lookup.
    return if (properties.containsKey(key)) {
      properties[key]?.value?.read(runtime)
    } else {
      super.getProperty(key, runtime)
    }
  }

  override suspend fun getOwnValues(runtime: Context2): List<JsValue?> {
    val out = mutableListOf<JsValue?>()
    for (entry in properties.values) {
      if (entry.enumerable != false) {
        out += entry.value.read(runtime)
      }
    }
    return out
  }

  override suspend fun isWritable(key: JsValue, runtime: Context2): Boolean {
    // A key that is not own reports false here, even if an inherited property exists.
    val entry = properties[key] ?: return false
    return entry.writable != false
  }

  override suspend fun hasProperty(key: JsValue, runtime: Context2): Boolean {
    if (key in properties) return true
    return super.hasProperty(key, runtime)
  }

  override suspend fun putOwnProperty(
    key: JsValue,
    value: PropertyValue,
    runtime: Context2,
    writable: Boolean?,
    enumerable: Boolean?,
    configurable: Boolean?,
  ) {
    val existing = properties[key]
    // Outside strict mode the read-only entry is replaced by defineOwnProperty anyway.
    if (existing != null && existing.writable == false && runtime.isStrict()) {
      throw JsTypeError("Cannot assign to read only property '$key' of object $this")
    }
    defineOwnProperty(key, value, writable, enumerable, configurable)
  }

  override suspend fun getOwnProperty(key: JsValue): PropertyEntry? {
    return properties[key]
  }

  override suspend fun getOwnEntries(runtime: Context2): List<List<JsValue?>> {
    val out = mutableListOf<List<JsValue?>>()
    for ((key, entry) in properties) {
      if (entry.enumerable == false) {
        continue
      }
      out += listOf(key, entry.value.read(runtime))
    }
    return out
  }

  override suspend fun putProperty(
    key: JsValue,
    value: JsValue?,
    receiver: Context2,
  ) {

    val existing = properties[key]
    // The read-only check runs before the extensibility check, so an existing read-only key in
    // strict mode reports the read-only error.
    if (existing != null && existing.writable == false && receiver.isStrict()) {
      throw RuntimeAccess.runtimeOf(receiver).errors().raise(
        listOf(JsValues.fromString("Cannot assign to read only property '$key' of object $this")),
        receiver
      )
    }
    if (!isExtensible() && !hasOwnProperty(key, receiver)) {
      throw RuntimeAccess.runtimeOf(receiver).errors().raise(
        listOf(
          JsValues.fromString(
            "Cannot add property $key, object is not extensible"
          )
        ), receiver
      )
    }

    // On a non-extensible object, writes to __proto__ are dropped silently.
    if (!isExtensible() && key == JsSymbols.protoKey()) {
      return
    }
    val current = properties[key]
    if (current == null) {
      properties[key] = PropertyEntry(value.toPropertyValue(), null, null, null)
      return
    }
    // Outside strict mode an assignment to a read-only entry is ignored silently.
    if (current.writable == false) {
      return
    }
    // An existing writable entry is updated through its own PropertyValue, and its flags are left
    // untouched.
    current.value.write(value, receiver)

  }

  open suspend fun ordinaryPrototype(runtime: Context2): JsValue? {
    return RuntimeAccess.runtimeOf(runtime).objectPrototype()
  }

  override fun toString(): String = if (name.isNotBlank()) "[object $name]" else "[object]"

  override suspend fun getSortedOwnKeys(
    runtime: Context2,
    onlyStrings: Boolean,
    onlyEnumerable: Boolean,
  ): List<JsValue> {
    // onlyStrings drops symbol keys, and onlyEnumerable drops only entries marked enumerable
    // false.
    val keys =
      properties.filter { (k, e) ->
        (!onlyStrings || k !is JsSymbol) && (!onlyEnumerable || e.enumerable != false)
      }.keys

    val indexKeys = mutableListOf<JsValue>()
    val nameKeys = mutableListOf<JsValue>()

    for (key in keys) {
      // A non-negative Long counts as an index; indexes come first in ascending order. With
      // keys 2, "a", 5, a symbol and "b", the result is 2, 5, "a", "b", symbol. The stable sort
      // keeps insertion order among equal ranks.
      val primitive = key.toNative(runtime)
      if (primitive is Long && primitive >= 0) {
        indexKeys.add(key)
      } else {
        nameKeys.add(key)
      }
    }

    val result = mutableListOf<JsValue>()
    result.addAll(indexKeys.sortedWith(compareBy { sortRank(it) }))
    // Descending rank puts strings and string wrappers (-1) before symbols (-2) and any other key
    // (-3).
    result.addAll(nameKeys.sortedWith(compareByDescending { sortRank(it) }))
    return result
  }

  private fun sortRank(value: JsValue): Long {
    return when {
      // Only a JsNumber holding a Long ranks by its numeric value; for index keys, this gives
      // ascending numeric order.
      value is JsNumber && value.value is Long -> value.value
      value is JsString -> -1
      value is JsStringWrapper -> -1
      value is JsSymbol -> -2
      else -> -3
    }
  }
  private fun JsValue?.toPropertyValue(): PropertyValue {
    // A value that is already a PropertyValue is stored as given; anything else, null included, is
    // wrapped in a DataValue.
    return this as? PropertyValue ?: DataValue(this)
  }
}
