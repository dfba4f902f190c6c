/*
 * Public entry points for getting a ViewModel; both overloads pass straight through to
 * ViewModelHelper.
 */
package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.reflect.KClass;

public abstract class ViewModels {
    /**
     * Plain lookup with no Compose involvement; a null factory falls back to the owner's default
     * factory or the basic provider.
     */
    public static final ViewModel viewModel(ViewModelStoreOwner vmStoreOwner, KClass modelClass, String key, ViewModelProvider.Factory factory, CreationExtras extras) {
        return ViewModelHelper.resolveViewModel(vmStoreOwner, modelClass, key, factory, extras);
    }

    /**
     * Composable form, where changed and defaults are Compose call flags and defaults decides
     * which arguments are replaced before the lookup.
     */
    public static final ViewModel viewModel(KClass modelClass, ViewModelStoreOwner vmStoreOwner, String key, ViewModelProvider.Factory factory, CreationExtras creationExtras, Composer composer, int changed, int defaults) {
        return ViewModelHelper.composeViewModel(modelClass, vmStoreOwner, key, factory, creationExtras, composer, changed, defaults);
    }
}
