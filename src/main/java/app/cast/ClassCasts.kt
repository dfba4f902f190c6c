/*
 * Checked casts through a KClass: cast throws ClassCastException on mismatch or null, while
 * safeCast returns null.
 */
package app.cast

import kotlin.reflect.KClass

fun <T : Any> KClass<T>.cast(value: Any?): T =
    if (isInstance(value)) value as T
    else throw ClassCastException("Value cannot be cast to $qualifiedName")

fun <T : Any> KClass<T>.safeCast(value: Any?): T? =
    if (isInstance(value)) value as T else null
