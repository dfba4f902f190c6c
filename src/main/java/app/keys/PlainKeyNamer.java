package app.keys;

import coil3.Uri;

import coil3.request.Options;

public final class PlainKeyNamer implements KeyNamer {
    @Override // app.keys.KeyNamer
    public String format(Object key, Options env) {
        // A key that is not a Uri fails this cast.
        return formatPlain((Uri) key, env);
    }

    public String formatPlain(Uri key, Options env) {
        // Uses the key's own string form; env is ignored, and a null key throws.
        return key.toString();
    }
}
