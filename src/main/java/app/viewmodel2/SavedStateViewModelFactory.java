/*
 * Creates view models from a map of providers keyed by class name. The androidx base class calls
 * create with a SavedStateHandle bound to the owner's saved state registry; that handle is stored
 * on the component builder, a ViewModelModule is built from the builder's app and screen
 * components, and the entry point on that module yields the provider map. The provider for the
 * requested class then supplies the instance.
 */
package app.viewmodel2;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;
import java.util.Objects;

import javax.inject.Provider;

import app.injection.ScopedComponentBuilderImpl;
import app.injection.ViewModelModule;

import dagger.hilt.EntryPoints;
import components.ScopedComponentBuilder;

public final class SavedStateViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final ScopedComponentBuilder viewModelComponentBuilder;

    public SavedStateViewModelFactory(SavedStateRegistryOwner owner, Bundle defaultArgs, ScopedComponentBuilder viewModelComponentBuilder) {
        super(owner, defaultArgs);
        this.viewModelComponentBuilder = viewModelComponentBuilder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(
            String key, Class<T> modelClass, SavedStateHandle handle) {
        // Hands the SavedStateHandle to the component builder before the view model is looked up.
        ScopedComponentBuilderImpl build = (ScopedComponentBuilderImpl) viewModelComponentBuilder;
        // The builder must be a ScopedComponentBuilderImpl; any other implementation throws
        // ClassCastException on the line above.
        Objects.requireNonNull(build);
        {
            Objects.requireNonNull(handle);
            // Each create call replaces the stored handle, so the builder holds only the handle of
            // the latest request.
            build.viewModelStore = handle;
        }

        // Builds the component and reads its view model providers.
        Map<String, Provider<ViewModel>> providerMap = ((HiltViewModelFactory.HiltViewModelEntryPoint)
                EntryPoints.get(new ViewModelModule(build.appComponent, build.screenComponent), HiltViewModelFactory.HiltViewModelEntryPoint.class))
                .getViewModelProviders();

        // Fetches the provider registered for the requested class.
        Provider<ViewModel> provider = providerMap.get(modelClass.getName());
        // A class routed here by HiltViewModelFactory but missing from the provider map fails with
        // this message instead of a null result.
        if (provider == null) {
            throw new IllegalStateException(
                    "Expected the @HiltViewModel-annotated class '"

                            + modelClass.getName()
                            + "' to be available in the multi-binding of @HiltViewModelMap but none"
                            + " was found.");
        }
        ViewModel vm = provider.get();

        // The cast is unchecked; it holds because the map key is the requested class's name.
        return (T) vm;
    }

}
