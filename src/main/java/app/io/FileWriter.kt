/*
 * Writes the given bytes to a file named fileName under the system temporary directory and returns
 * that path.
 */
package app.io

import okio.FileSystem
import okio.Path
import okio.buffer

fun writeFile(data: ByteArray, fileName: String): Path {
    val agreementFile: Path = FileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve(fileName)


    // use closes the buffered sink even when the write throws.
    fileSystem().sink(agreementFile, false).buffer().use { sink ->
        sink.write(data)
    }

    return agreementFile
}
