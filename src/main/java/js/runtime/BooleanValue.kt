package js.runtime

import app.eval.flow.Context2
import app.eval.flow.JsWrapperValue
import app.eval.flow.RuntimeAccess

@JvmInline
value class BooleanValue(override val value: Boolean) : JsValue, JsWrapperValue {

  override fun toPrimitive(runtime: Context2): Any {
    return value
  }

  override val type: String
    get() = "boolean"

  override suspend fun deleteProperty(key: JsValue, runtime: Context2): Boolean {
    return super.deleteProperty(key, runtime)
  }

  /**
   * The default comes from the boolean prototype's to-string-key property, not from the wrapped
   * value.
   */
  override suspend fun getDefaultValue(runtime: Context2): JsValue? {
    return RuntimeAccess.runtimeOf(runtime).booleanPrototype()
      .getProperty(JsSymbols.toStringKey(), runtime)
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

  override suspend fun isConfigurable(key: JsValue, runtime: Context2): Boolean {
    return super.isConfigurable(key, runtime)
  }

  /**
   * Prints "true" or "false", unlike the "[object …]" form of ScriptObject.
   */
  override fun toString(): String = value.toString()

}
