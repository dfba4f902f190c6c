/*
 * Interfaces for runtime objects: a name, an own property table that can be closed to additions,
 * and a wrapped Kotlin value.
 */
package app.eval.flow

import js.runtime.ValueKeyMap

interface Named {
    val name: String
}

/** An object with its own property table; its name is the tag in "[object Name]". */
interface JsObjectLike : Named {
    suspend fun ownProperties(): ValueKeyMap

    fun preventExtensions()
}

/** A value around a Kotlin value. */
interface JsWrapperValue {
    val value: Any?
}
