/*
 * The file-wide opt-in lets readBytes call readResourceBytes, which Compose resources mark
 * internal. The two empty holder objects exist only as receivers for the generated accessor
 * extensions. Every path passed to readBytes is prefixed with this package's composeResources
 * folder.
 */
@file:OptIn(InternalResourceApi::class)

package app.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes

/**
 * The resources of group.sunfinance.resources.common, as Compose Multiplatform's generated Res
 * object holds them: the string accessors in StringResources*.kt hang off AuthStringKeys and the
 * drawable ones in DrawableResources.kt off DrawableIds. The holders carry no state; they only
 * scope the accessor names.
 */
object StringKeys {
    object AuthStringKeys

    object DrawableIds

    /**
     * Reads a raw file of this package, e.g. "files/animations/Hello.lottie", from the same
     * composeResources tree the strings and drawables are read from.
     */
    suspend fun readBytes(path: String): ByteArray =
        readResourceBytes("composeResources/group.sunfinance.resources.common/$path")
}
