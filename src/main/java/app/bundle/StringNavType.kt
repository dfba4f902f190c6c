/*
 * Declares a non-nullable navigation argument type whose put stores nothing, whose get always
 * returns null, and whose parsing ignores its input and returns one fixed string.
 */
package app.bundle

import android.os.Bundle
import androidx.navigation.NavType

public object StringNavType : NavType<String>(isNullableAllowed = false) {
    override val name: String
        get() = "unknown"

    // Nothing is written to the bundle for this type.
    override fun put(bundle: Bundle, key: String, value: String) {
    }

    override fun get(bundle: Bundle, key: String): String? {
        return null
    }

    override fun parseValue(value: String): String {
        return "null"
    }
}
