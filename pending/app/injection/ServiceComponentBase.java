package app.injection;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

import app.viewmodel2.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Base of the view-model component: the entry point through which the Hilt view-model factory
 * reads the view-model providers.
 */
public abstract class ServiceComponentBase implements GeneratedComponent, HiltViewModelFactory.HiltViewModelEntryPoint {
    public abstract Map<String, Provider<ViewModel>> viewModelProviders();

    @Override
    public Map<String, Provider<ViewModel>> getViewModelProviders() {
        return viewModelProviders();
    }
}
