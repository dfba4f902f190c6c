/*
 * Two parts of retryIo's failure handling: a marker exception that passes through unchanged, and a
 * helper that wraps any other IOException with the file's absolute path while keeping the original
 * as its cause.
 */
package app.io

import java.io.File
import java.io.IOException

/** An I/O failure that trying again cannot mend, so [retryIo] passes it on as it is. */
public class NonRetryableIOException(message: String, cause: Throwable? = null) : IOException(message, cause)

internal object SafeFileHelper {
    /** The failure [cause] with [file]'s path added, so the report says which file failed. */
    operator fun invoke(file: File, cause: IOException): IOException =
        IOException("I/O failure on ${file.absolutePath}: ${cause.message}", cause)
}
