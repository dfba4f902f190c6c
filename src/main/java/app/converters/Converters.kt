/*
 * Converts LocalDateTime to and from UTC epoch millis, and string-keyed maps to and from JSON
 * object text, so Room can store each as a single column; null passes through as null in every
 * direction.
 */
package app.converters

import androidx.room.TypeConverter
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlin.time.Instant

/**
 * Room type converters of the app's database.
 */
class Converters {
    // Times are stored as UTC epoch millis: the DAO's range queries (getApplicationsBefore) compare
    // the raw column with values in that same encoding.
    @TypeConverter
    fun dateToTimestamp(value: LocalDateTime?): Long? =
        value?.toInstant(TimeZone.UTC)?.toEpochMilliseconds()

    /**
     * Reads back in the same UTC zone the writer used, so a stored value round-trips to the same
     * wall-clock time, e.g. 0 gives 1970-01-01T00:00.
     */
    @TypeConverter
    fun fromTimestamp(value: Long?): LocalDateTime? =
        value?.let { Instant.fromEpochMilliseconds(it).toLocalDateTime(TimeZone.UTC) }

    // A notification's payload is the push message's data: keys and values are kept as text in a
    // JSON object.
    @TypeConverter
    fun mapToString(value: Map<*, *>?): String? =
        value?.let { map ->
            JsonObject(map.entries.associate { (k, v) -> k.toString() to JsonPrimitive(v?.toString()) }).toString()
        }

    /**
     * Throws if the text is not a JSON object or a value is not a primitive; a null map value was
     * written as JSON null and reads back as null.
     */
    @TypeConverter
    fun stringToMap(value: String?): Map<String, String?>? =
        value?.let { text ->
            (Json.parseToJsonElement(text) as JsonObject).mapValues { it.value.jsonPrimitive.contentOrNull }
        }
}
