/*
 * Describes the typed key-value store behind a storage instance. Values are one of six TypedValue
 * kinds, changes go in as ordered batches of PreferenceOp, and reads come either as a live Flow of
 * the whole map or as a one-off readAll snapshot.
 */
package app.keycache

import kotlinx.coroutines.flow.Flow

/** A stored value of one of the six types a preference file holds. */
public sealed interface TypedValue {
    public data class BooleanValue(val value: Boolean) : TypedValue
    public data class IntValue(val value: Int) : TypedValue
    public data class LongValue(val value: Long) : TypedValue
    public data class FloatValue(val value: Float) : TypedValue
    public data class DoubleValue(val value: Double) : TypedValue
    public data class StringValue(val value: String) : TypedValue
}

/** One change to the stored values, by name. */
public sealed interface PreferenceOp {
    public data class Write(val key: String, val value: TypedValue) : PreferenceOp
    public data class Remove(val key: String) : PreferenceOp
}

/** Where a storage instance keeps its values, named and typed. */
public interface StorageBackend {
    /** Every stored value, emitted again on each change. */
    public val dataFlow: Flow<Map<String, TypedValue>>

    /** Applies [ops] together, in order. */
    public suspend fun edit(ops: List<PreferenceOp>)

    /**
     * The current values once, without waiting for the next change.
     */
    public suspend fun readAll(): Map<String, TypedValue>
}
