/*
 * Wraps a Kotlin Boolean as an inline JS value whose native form is the Boolean itself and whose
 * type tag is "boolean". Property reads, lookups, deletion and key listing fall through to the
 * interface defaults, so the prototype lookup is the only member with behaviour specific to
 * booleans.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.JsWrapperValue
import app.eval.flow.RuntimeAccess

@JvmInline
value class BooleanValue(override val value: Boolean) : JsValue, JsWrapperValue {

  override fun toNative(runtime: Context2): Any {
    return value
  }

  override val type: String
    get() = "boolean"

  /**
   * These overrides only forward to the interface defaults and add no behaviour of their own.
   */
  override suspend fun deleteProperty(key: JsValue, runtime: Context2): Boolean {
    return super.deleteProperty(key, runtime)
  }

  /**
   * The prototype is the realm's boolean prototype, whatever the wrapped value.
   */
  override suspend fun getPrototype(runtime: Context2): JsValue? {
    return RuntimeAccess.runtimeOf(runtime).booleanPrototype()
  }

  override suspend fun getProperty(key: JsValue, runtime: Context2): JsValue? {
    return super.getProperty(key, runtime)
  }

  override suspend fun getSortedOwnKeys(
    runtime: Context2,
    onlyStrings: Boolean,
    onlyEnumerable: Boolean,
  ): List<JsValue> {
    return super.getSortedOwnKeys(runtime, onlyStrings, onlyEnumerable)
  }

  override suspend fun hasProperty(key: JsValue, runtime: Context2): Boolean {
    return super.hasProperty(key, runtime)
  }

  override fun toString(): String = value.toString()

}
