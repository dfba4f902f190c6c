package app.io

import okio.FileSystem

/**
 * The file system files are written to: the device's own.
 */
internal fun fileSystem(): FileSystem = FileSystem.SYSTEM
