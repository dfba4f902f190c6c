/*
 * Resolves the platform's ProviderHolder once at class load and answers every getProvider call
 * through it.
 */
package app.runtime;

import app.throwable.PlatformSupport;

import kotlin.time.Instant;

public abstract class ProviderRegistry {
    private static final ProviderHolder provider;

    static {
        provider = PlatformSupport.instance.getProviderHolder();
    }

    public static final Instant getProvider() {
        return provider.getProvider();
    }
}
