/*
 * Supplies an Instant; Default forwards each request to ProviderRegistry, which asks the
 * platform-chosen holder.
 */
package app.runtime;

import kotlin.time.Instant;

public interface ProviderHolder {
    
    Instant getProvider();

    public final class Default implements ProviderHolder {
        public static final Default instance = new Default();

        private Default() {
        }

                @Override
                public Instant getProvider() {
                    return ProviderRegistry.getProvider();
                }
    }
}
