/*
 * Wraps a mutable set of JS values so the runtime can handle it as a JsValue while Kotlin code
 * uses it as an ordinary MutableSet. Every collection member forwards straight to the wrapped set,
 * so edits made through the wrapper change that same set. toNative builds a fresh set from each
 * element's native form, and the prototype comes from the runtime tied to the given context.
 */
package js.runtime

import app.eval.flow.Context2
import app.eval.flow.JsWrapperValue
import app.eval.flow.RuntimeAccess

@JvmInline
internal value class JsSetWrapper(override val value: MutableSet<JsValue?>) : JsValue, JsWrapperValue, MutableSet<JsValue?> {
    override val size: Int
        get() = value.size

    override fun isEmpty(): Boolean {
        return value.isEmpty()
    }

    override fun contains(element: JsValue?): Boolean {
        return value.contains(element)
    }

    override fun containsAll(elements: Collection<JsValue?>): Boolean {
        return value.containsAll(elements)
    }

    override fun iterator(): MutableIterator<JsValue?> {
        return value.iterator()
    }

    override fun add(element: JsValue?): Boolean {
        return value.add(element)
    }

    override fun addAll(elements: Collection<JsValue?>): Boolean {
        return value.addAll(elements)
    }

    override fun clear() {
        value.clear()
    }

    override fun remove(element: JsValue?): Boolean {
        return value.remove(element)
    }

    override fun removeAll(elements: Collection<JsValue?>): Boolean {
        return value.removeAll(elements)
    }

    override fun retainAll(elements: Collection<JsValue?>): Boolean {
        return value.retainAll(elements)
    }

    override fun toNative(runtime: Context2): Any {
        // Null elements stay null, and distinct elements whose native forms are equal collapse
        // into one entry, so the result can hold fewer items than size.
        return value.map { it?.toNative(runtime) }.toSet()
    }

    /**
     * The prototype is the realm's set prototype, not anything from the set's contents.
     */
    override suspend fun getPrototype(runtime: Context2): JsValue? {
        return RuntimeAccess.runtimeOf(runtime).setPrototype()
    }
}
