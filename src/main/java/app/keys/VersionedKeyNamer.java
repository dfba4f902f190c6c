package app.keys;

import java.io.IOException;
import java.io.UncheckedIOException;

import okio.Path;

import coil3.Uri;
import coil3.UriKt;

import coil3.request.ImageRequestsKt;
import coil3.request.Options;

import coil3.util.UtilsKt;

public final class VersionedKeyNamer implements KeyNamer {
    @Override // app.keys.KeyNamer
    public String format(Object key, Options env) {
        // A key that is not a Uri fails this cast with ClassCastException.
        return formatWithVersion((Uri) key, env);
    }

    // For file keys, appends the last-modified time when the options ask for it.
    public String formatWithVersion(Uri key, Options env) {
        // Non-file keys, the option turned off, or a null path all yield null.
        if (UtilsKt.isFileUri(key) && ImageRequestsKt.getAddLastModifiedToFileCacheKey(env)) {
            String path = UriKt.getFilePath(key);
            if (path != null) {
                // okio declares IOException; an unreadable file fails the key as it would in Kotlin.
                try {
                    Long lastModified = env.getFileSystem().metadata(Path.get(path)).getLastModifiedAtMillis();
                    return key + "-" + lastModified;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return null;
    }
}
