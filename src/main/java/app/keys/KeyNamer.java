package app.keys;

import options.SpacingDefaults;

public interface KeyNamer {
    /**
     * Maps a key to its string name; an implementation may return null.
     */
    String format(Object key, SpacingDefaults spacingDefaults);
}
