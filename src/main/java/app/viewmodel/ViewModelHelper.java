/*
 * Finds or creates a ViewModel: composeViewModel fills in defaulted arguments and brackets the
 * work in a Compose trace section when tracing, then goes through ViewModels.viewModel back to
 * resolveViewModel, which picks a ViewModelProvider and fetches by key or class.
 */
package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;

import kotlin.reflect.KClass;

abstract class ViewModelHelper {
    public static final ViewModel resolveViewModel(ViewModelStoreOwner vmStoreOwner, KClass modelClass, String key, ViewModelProvider.Factory factory, CreationExtras extras) {
        ViewModelProvider provider;
        // Precedence is an explicit factory first, then the owner's default factory, and only
        // otherwise a provider built from the owner alone.
        if (factory != null) {
            provider = ViewModelProvider.Companion.create(vmStoreOwner.getViewModelStore(), factory, extras);
        } else if (vmStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            provider = ViewModelProvider.Companion.create(vmStoreOwner.getViewModelStore(), ((HasDefaultViewModelProviderFactory) vmStoreOwner).getDefaultViewModelProviderFactory(), extras);
        } else {
            provider = new ViewModelProvider(vmStoreOwner);
        }
        // With no key the lookup is by class alone, so calls for the same class without a key
        // share one instance in the owner's store.
        return key != null ? provider.get(key, modelClass) : provider.get(modelClass);
    }

    public static final ViewModel composeViewModel(KClass modelClass, ViewModelStoreOwner vmStoreOwner, String key, ViewModelProvider.Factory factory, CreationExtras creationExtras, Composer composer, int changed, int defaults) {
        // Each set bit in defaults marks an omitted argument: 2 owner, 4 key, 8 factory, 16
        // extras; with defaults 6 the owner comes from LocalViewModelStoreOwner and the key
        // becomes null, while factory and extras are kept as passed.
        if ((defaults & 2) != 0) {
            vmStoreOwner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, 6);
            if (vmStoreOwner == null) {
                throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
            }
        }
        if ((defaults & 4) != 0) {
            key = null;
        }
        if ((defaults & 8) != 0) {
            factory = null;
        }
        // Runs after the owner is settled, so default extras come from the owner actually used.
        if ((defaults & 16) != 0) {
            creationExtras = vmStoreOwner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) vmStoreOwner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1673618944, changed, -1, "androidx.lifecycle.viewmodel.compose.viewModel (ViewModel.kt:105)");
        }
        ViewModel viewModel = ViewModels.viewModel(vmStoreOwner, modelClass, key, factory, creationExtras);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return viewModel;
    }
}
