/*
 * Connects a Preferences DataStore to StorageBackend, mapping preference entries to TypedValue by
 * key name. Reads turn a Preferences snapshot into a name-to-value map and skip values of other
 * types. edit applies a batch of write and remove ops in one DataStore transaction. Typed keys
 * with the same name can exist side by side, so every write and remove first clears all keys with
 * that name.
 */
package app.keycache

import androidx.datastore.core.DataStore
import app.security.InternalKSafeApi
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@InternalKSafeApi
public class DataStoreBackend(
    private val dataStore: DataStore<Preferences>
) : StorageBackend {

    override val dataFlow: Flow<Map<String, TypedValue>>
        get() = dataStore.data.map { it.toValueMap() }

    override suspend fun edit(ops: List<PreferenceOp>) {
        // An empty batch skips the DataStore transaction entirely.
        if (ops.isEmpty()) return
        dataStore.edit {
            // Ops are applied in list order, so a Remove placed after a Write of the same key
            // leaves that key absent.
            for (op in ops) {
                when (op) {
                    is PreferenceOp.Write -> it.writeTypedValue(op.key, op.value)
                    is PreferenceOp.Remove -> it.removeMatchingKeys(op.key)
                }
            }
        }
    }

    /**
     * first() takes only the current snapshot instead of collecting the flow.
     */
    override suspend fun readAll(): Map<String, TypedValue> = dataStore.data.first().toValueMap()

    private fun androidx.datastore.preferences.core.Preferences.toValueMap(): Map<String, TypedValue> =
        asMap().mapNotNull { (key, value) ->
            val typedValue = when (value) {
                is Boolean -> TypedValue.BooleanValue(value)
                is Int -> TypedValue.IntValue(value)
                is Long -> TypedValue.LongValue(value)
                is Float -> TypedValue.FloatValue(value)
                is Double -> TypedValue.DoubleValue(value)
                is String -> TypedValue.StringValue(value)
                else -> null
            } ?: return@mapNotNull null
            key.name to typedValue
        }.toMap()

    private fun androidx.datastore.preferences.core.MutablePreferences.writeTypedValue(
        key: String,
        value: TypedValue
    ) {
        // For example, writing an IntValue to a name that holds a string removes the string key
        // first, so the name keeps only one typed value.
        removeMatchingKeys(key)
        when (value) {
            is TypedValue.BooleanValue -> this[booleanPreferencesKey(key)] = value.value
            is TypedValue.IntValue -> this[intPreferencesKey(key)] = value.value
            is TypedValue.LongValue -> this[longPreferencesKey(key)] = value.value
            is TypedValue.FloatValue -> this[floatPreferencesKey(key)] = value.value
            is TypedValue.DoubleValue -> this[doublePreferencesKey(key)] = value.value
            is TypedValue.StringValue -> this[stringPreferencesKey(key)] = value.value
        }
    }

    private fun androidx.datastore.preferences.core.MutablePreferences.removeMatchingKeys(
        name: String
    ) {
        // Keys are matched by name whatever their type; the cast only fits remove's signature.
        val keysToRemove = asMap().keys.filter { key -> key.name == name }
        @Suppress("UNCHECKED_CAST")
        keysToRemove.forEach { key -> remove(key as Preferences.Key<Any?>) }
    }
}
