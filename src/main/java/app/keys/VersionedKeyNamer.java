package app.keys;

import files.AgreementFile;

import uri.ResourceUri;
import uri.ResourceUris;

import options.OptionFlags;
import options.SpacingDefaults;

import util.FileUriChecks;

public final class VersionedKeyNamer implements KeyNamer {
    @Override // app.keys.KeyNamer
    public String format(Object key, SpacingDefaults env) {
        // A key that is not a ResourceUri fails this cast with ClassCastException.
        return formatWithVersion((ResourceUri) key, env);
    }

    // For file keys, appends the last-modified time when the options ask for it.
    public String formatWithVersion(ResourceUri key, SpacingDefaults env) {
        // Non-file keys, the option turned off, or a null path all yield null.
        if (FileUriChecks.isFileUri(key) && OptionFlags.addLastModifiedToKey(env)) {
            String path = ResourceUris.getPath(key);
            if (path != null) {
                Long lastModified = env.getFileSystem().metadata(AgreementFile.Companion.parseDefault(AgreementFile.COMPANION, path, false, 1, null)).getLastModifiedMillis();
                return key + "-" + lastModified;
            }
        }
        return null;
    }
}
