package js.runtime

import app.eval.flow.Context2

object UndefinedValue: JsValue {
    override fun toString() = "undefined"
    override val type get() = "undefined"

    // Reading any property of undefined raises an error in the script
    override suspend fun getProperty(key: JsValue, context: Context2): JsValue? {
        val error = context.createError("Can't read properties of undefined")
        // This call must not return, since the function has no other exit.
        context.throwError(error)
    }
}
