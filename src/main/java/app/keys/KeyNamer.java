/*
 * Declares one operation, turning a cache key and its request options into a string.
 */
package app.keys;

import coil3.request.Options;

public interface KeyNamer {
    String format(Object key, Options options);
}
