/*
 * Serves one map of view-model providers, keyed by name, to both view-model factory entry points.
 * Subclasses implement viewModelProviders, and the two getters return its result unchanged.
 */
package app.injection;

import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import app.viewmodel2.HiltViewModelFactory;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Base of the view-model component: the entry point through which the Hilt view-model factory
 * reads the view-model providers.
 */
public abstract class ServiceComponentBase implements GeneratedComponent, ViewModelComponent, HiltViewModelFactory.HiltViewModelEntryPoint,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    /**
     * Implemented by the concrete component. Both getters delegate here, so each call reflects
     * whatever this returns.
     */
    public abstract Map<String, Provider<ViewModel>> viewModelProviders();

    @Override
    public Map<String, Provider<ViewModel>> getViewModelProviders() {
        return viewModelProviders();
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        return viewModelProviders();
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
        // Always empty, because no view model here is built with assisted injection.
        return Collections.emptyMap();
    }
}
