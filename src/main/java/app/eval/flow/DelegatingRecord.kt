package app.eval.flow

import js.runtime.JsResult
import js.runtime.JsValue
import js.runtime.RecordLoader
import js.runtime.RecordView

/**
 * thisRef is called on every access and used in place of the context arguments.
 */
class DelegatingRecord(private val thisRef: ()->Context2) : JsResult {
    override suspend fun resolveRecordExport(name: JsValue, context: Context2): JsValue? {
        return if (thisRef().isBindingAvailable(name)){
            thisRef().resolveExportValue(name)
        }else super.resolveRecordExport(name, thisRef())
    }

    override suspend fun createRecordView(
        name: JsValue,
        render: RecordLoader,
        context: Context2,
        rendering: Boolean?,
        solving: Boolean?,
        diagnostic: Boolean?
    ) {
        // The loader runs with the caller's context, but the result is stored in thisRef's context
        // with no assignment style.
        linkRecordPair(name, render.load(context), context)
    }

    override suspend fun lookupRecord(name: JsValue, context: Context2) = thisRef().isBindingAvailable(name)

    override suspend fun awaitRecordLink(name: JsValue, context: Context2): Boolean {
        // Returns true whatever deleteBinding does.
        thisRef().deleteBinding(name, true)
        return true
    }
    override suspend fun linkRecordPair(name: JsValue, value: JsValue, context: Context2) {
        thisRef().initializeBinding(name, value, null)
    }

    override suspend fun resolveRecordBinding(name: JsValue): RecordView? {
        val ctx = thisRef()
        // Unknown names give null rather than a view.
        if (!ctx.isBindingAvailable(name)) return null
        val value = resolveRecordExport(name, ctx)
        return RecordView(RecordLoader.Cached(value), true, true, true)
    }
    override suspend fun loadRecordValue(name: JsValue, context: Context2): Boolean {
        return thisRef().isBindingAvailable(name)
    }

}
