/*
 * Wraps a parent BaseContext for module code. Export and import resolution, dependency loading,
 * record creation and error throwing are all forwarded to the parent, and coroutines run in the
 * parent's coroutine context. Name lookups check the inherited BaseContext scope first. After that
 * they check a private snapshot of the parent's variables, taken at construction, plus a constant
 * `module` object.
 */
package app.eval.flow

import js.runtime.JsObject
import js.runtime.JsValue
import js.runtime.JsValues
import js.runtime.JsObjectBuilder
import js.runtime.ScriptObject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ModuleEnvironment(override val parent: BaseContext) : BaseContext(), CoroutineScope {
    /**
     * This must stay declared above bindings: property initializers run in order, and
     * createBindings reads this field to build `module.exports`.
     */
    var exportsRecord: JsObject = ScriptObject()
        private set
    /**
     * toMutableMap makes a copy, so variables the parent gains later are not seen here.
     */
    private var bindings = createBindings()
    var initialized = false

    /**
     * Read from the parent on each access rather than stored.
     */
    override val coroutineContext: CoroutineContext get() = parent.coroutineContext

    // The parent's variables plus a constant `module` object whose `exports` is exportsRecord.
    private fun createBindings() = parent.variables.toMutableMap().apply {
        put(JsValues.fromString("module"), VariableKind.Const to JsObjectBuilder("Object").apply {
            put(JsValues.fromString("exports"), exportsRecord)
        }.build())
    }

    override suspend fun hasExportName(name: JsValue) = parent.hasExportName(name)

    override suspend fun resolveIndirectName(name: JsValue, localName: JsValue) =
        parent.resolveIndirectName(name, localName)

    override suspend fun findLocalExport(name: JsValue) = parent.findLocalExport(name)

    override suspend fun findIndirectExport(name: JsValue, origin: JsValue) =
        parent.findIndirectExport(name, origin)

    override suspend fun resolveStarBinding(name: JsValue, localName: JsValue) =
        parent.resolveStarBinding(name, localName)

    override suspend fun importBinding(name: JsValue) = parent.importBinding(name)

    override suspend fun linkExport(name: JsValue, localName: JsValue) =
        parent.linkExport(name, localName)

    override suspend fun findStarExport(name: JsValue, resolver: JsValue) =
        parent.findStarExport(name, resolver)

    override suspend fun unlinkExport(name: JsValue) = parent.unlinkExport(name)

    override suspend fun resolveNamespace(record: JsValue, origin: JsValue) =
        parent.resolveNamespace(record, origin)

    override fun getModuleNamespace(): JsValue {
        return parent.getModuleNamespace()
    }

    override suspend fun fetchExportValue(jsonObject: Any?) = parent.fetchExportValue(jsonObject)

    override fun createRecord(properties: Map<Any?, Any?>) = parent.createRecord(properties)

    override suspend fun evaluateDependency(requirements: JsValue) = parent.evaluateDependency(requirements)

    override suspend fun loadDependency(resource: JsValue) = parent.loadDependency(resource)

    override fun toModuleName(value: Any) = parent.toModuleName(value)

    override suspend fun throwReferenceError(name: JsValue): Nothing = parent.throwReferenceError(name)

    override suspend fun throwTypeError(name: JsValue): Nothing = parent.throwTypeError(name)

    /**
     * True when the name is in the inherited scope or in the snapshot; for example, `module` is
     * available before anything is defined here.
     */
    override suspend fun isBindingAvailable(name: JsValue) = super.isBindingAvailable(name) || bindings.contains(name)

    override suspend fun initializeBinding(name: JsValue, value: JsValue?, assignmentType: VariableKind?) {
        // Hands defineBinding the existing entry, looked up in variables first and the snapshot
        // second, or null when neither holds the name.
        super.defineBinding(name, value, assignmentType, variables.getOrElse(name) { bindings[name] })
    }

    /**
     * Inherited-scope values shadow the snapshot; a name found in neither yields null rather than
     * an error.
     */
    override suspend fun resolveExportValue(name: JsValue): JsValue? =
        if (super.isBindingAvailable(name)) super.resolveExportValue(name)
        else bindings[name]?.second
}
