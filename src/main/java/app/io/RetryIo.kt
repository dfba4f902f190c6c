/*
 * Runs a suspending block on behalf of a file and turns its I/O failures into ones that name that
 * file. The block runs once, and a NonRetryableIOException escapes untouched.
 */
package app.io

import java.io.File
import java.io.IOException

// Runs the block; an IOException it throws is wrapped together with this file,
// unless it is a NonRetryableIOException, which is rethrown as is.
public suspend fun <T> File.retryIo(block: suspend () -> T): T {
   try {
      return block()
   } catch (e: IOException) {
      // A NonRetryableIOException is checked first so it escapes without being wrapped with the
      // file.
      if (e is NonRetryableIOException) {
         // The same instance is rethrown, so callers can still catch it by its marker type.
         throw e
      }

      // Only IOException is caught, so other exceptions, including coroutine cancellation, pass
      // through unwrapped.
      throw SafeFileHelper.invoke(this, e)
   }
}
