package app.keys;

import uri.ResourceUri;

import options.SpacingDefaults;

public final class PlainKeyNamer implements KeyNamer {
    @Override // app.keys.KeyNamer
    public String format(Object key, SpacingDefaults env) {
        // A key that is not a ResourceUri fails this cast.
        return formatPlain((ResourceUri) key, env);
    }

    public String formatPlain(ResourceUri key, SpacingDefaults env) {
        // Uses the key's own string form; env is ignored, and a null key throws.
        return key.toString();
    }
}
