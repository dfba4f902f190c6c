package app.runtime;

public interface ProviderHolder {
    
    Provider getProvider();

    public final class Default implements ProviderHolder {
        public static final Default instance = new Default();

        private Default() {
        }

                @Override
                public Provider getProvider() {
                    // Asks the registry on every call, so this holder keeps no state of its own.
                    return ProviderRegistry.getProvider();
                }
    }
}
