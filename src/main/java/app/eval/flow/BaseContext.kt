/*
 * Implements a scope of script bindings as a map from name to its declaration kind and value.
 * defineBinding writes a binding and refuses to overwrite a Const, resolveExportValue reads one
 * and throws a ReferenceError when it is absent, and deleteBinding removes one but keeps a Const
 * unless forced. Realm, strictness and coroutine context fall back along the parent chain. The
 * module methods are defaults for a scope that is not a module.
 */
package app.eval.flow

import js.runtime.JsError
import js.runtime.JsTypeError
import js.runtime.JsValue
import js.runtime.JsValues
import js.runtime.ScriptObject
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** How a binding was declared; a Const binding cannot be assigned again. */
enum class VariableKind { Var, Let, Const }

/**
 * A scope of bindings. Lookups see this scope's own bindings only: a nested scope (a call's, a
 * module's) takes what it needs from its parent itself. The realm, strictness and coroutine
 * context come from the root, which gets them from its constructor.
 */
open class BaseContext(
    open val parent: Context2? = null,
    private val receiver: JsValue? = null,
    private val strict: Boolean = false,
    private val rootContext: CoroutineContext = EmptyCoroutineContext,
) : Context2() {
    /**
     * A binding with a null value still exists: lookups test for the key, so a declared but unset
     * name resolves to null instead of throwing.
     */
    val variables: MutableMap<JsValue, Pair<VariableKind, JsValue?>> = mutableMapOf()

    // Read lazily: a subclass may override parent, which is not set yet while this class builds.
    private val rootRealm by lazy { parent?.realm ?: Realm() }

    override val realm: Realm get() = rootRealm

    /**
     * When there is a parent, this scope's own rootContext is ignored; only the root's constructor
     * argument counts.
     */
    override val coroutineContext: CoroutineContext get() = parent?.coroutineContext ?: rootContext

    /**
     * A scope is strict if it or any ancestor is, e.g. a non-strict call scope under a strict
     * scope is strict.
     */
    override fun isStrict(): Boolean = strict || parent?.isStrict() == true

    /**
     * The receiver is not inherited: a scope built without one returns null even when its parent
     * has one.
     */
    override fun thisValue(): JsValue? = receiver

    override suspend fun isBindingAvailable(name: JsValue): Boolean = name in variables

    override suspend fun resolveExportValue(name: JsValue): JsValue? =
        (variables[name] ?: throwReferenceError(name)).second

    override suspend fun initializeBinding(name: JsValue, value: JsValue?, assignmentType: VariableKind?) {
        // Passes this scope's own binding as the one replaced, so redefining a Const declared here
        // throws, while a Const in a parent is not checked.
        defineBinding(name, value, assignmentType, variables[name])
    }

    override suspend fun deleteBinding(name: JsValue, force: Boolean): Boolean {
        // A missing name counts as deleted.
        val existing = variables[name] ?: return true
        // A Const stays unless force is set, and the caller learns this from the false result.
        if (existing.first == VariableKind.Const && !force) return false
        variables.remove(name)
        return true
    }

    /**
     * Stores [value] under [name] here, where [existing] is the binding it replaces (from this scope
     * or wherever the caller found it). A Const binding refuses; the style is the one given, else the
     * existing one, else Var.
     */
    suspend fun defineBinding(
        name: JsValue,
        value: JsValue?,
        assignmentType: VariableKind?,
        existing: Pair<VariableKind, JsValue?>?,
    ) {
        if (existing?.first == VariableKind.Const) {
            throwTypeError(JsValues.fromString("Assignment to constant variable '$name'"))
        }
        // The kind given wins, else the replaced binding's, else Var; e.g. assigning without a
        // kind over an existing Let keeps it Let.
        variables[name] = (assignmentType ?: existing?.first ?: VariableKind.Var) to value
    }

    // A plain scope is not a module: it exports nothing, so export lookups find nothing, and it has
    // no loader, so requests to import, link or load end with a ReferenceError naming what was asked.
    // ModuleEnvironment forwards these calls to its parent, so they all end at the root scope.

    open suspend fun hasExportName(name: JsValue): Boolean = false

    open suspend fun resolveIndirectName(name: JsValue, localName: JsValue): JsValue? = null

    open suspend fun findLocalExport(name: JsValue): JsValue? = null

    open suspend fun findIndirectExport(name: JsValue, origin: JsValue): JsValue? = null

    open suspend fun resolveStarBinding(name: JsValue, localName: JsValue): JsValue? = null

    open suspend fun importBinding(name: JsValue): JsValue? = throwReferenceError(name)

    open suspend fun linkExport(name: JsValue, localName: JsValue): Unit = throwReferenceError(localName)

    open suspend fun findStarExport(name: JsValue, resolver: JsValue): JsValue? = null

    open suspend fun unlinkExport(name: JsValue): Boolean = false

    open suspend fun resolveNamespace(record: JsValue, origin: JsValue): JsValue? = null

    /** The namespace object of what this scope exports: empty for a plain scope. */
    open fun getModuleNamespace(): JsValue = ScriptObject("Module")

    /** A Kotlin value (such as a parsed JSON module) as a script value. */
    open suspend fun fetchExportValue(jsonObject: Any?): JsValue? = JsValues.fromNative(jsonObject)

    open fun createRecord(properties: Map<Any?, Any?>): JsValue = JsValues.fromMap(properties)

    open suspend fun evaluateDependency(requirements: JsValue): JsValue? = throwReferenceError(requirements)

    open suspend fun loadDependency(resource: JsValue): JsValue? = throwReferenceError(resource)

    open fun toModuleName(value: Any): String = value.toString()

    /**
     * Returns Nothing, so callers can use it after an elvis operator, as resolveExportValue does.
     */
    open suspend fun throwReferenceError(name: JsValue): Nothing =
        throw JsError("$name is not defined", "ReferenceError")

    open suspend fun throwTypeError(name: JsValue): Nothing = throw JsTypeError(asText(name))
}
