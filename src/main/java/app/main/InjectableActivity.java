/*
 * Base for activities that take their injection graph from the application. The constructor
 * registers a listener that injects the activity once its context is available. The default
 * view-model factory first checks the app component's view-model providers, looked up by class
 * name, and falls back to the framework factory for any other class.
 */
package app.main;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Map;

import javax.inject.Provider;

import app.injection.AppComponent;
import app.injection.SingletonComponentImpl;
import app.injection.ViewModelModule;

import dagger.hilt.internal.GeneratedComponentManager;

import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Set by MainActivityContextListener before it injects, so injection runs at most once per
     * instance.
     */
    public boolean injected;

    public InjectableActivity() {
        injected = false;
        // The listener fires when the activity's context becomes available, so injection happens
        // during creation and not in the constructor.
        this.addOnContextAvailableListener(new MainActivityContextListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
        // The application's component must be an AppComponent, or this cast throws.
        AppComponent component = (AppComponent) generatedComponent();
        // The app component's view-model providers (AuthViewModel) build their models; the
        // default factory builds every other one.
        Map<String, Provider<ViewModel>> providers =
                new ViewModelModule(component, new SingletonComponentImpl(component)).viewModelProviders();
        // Each call builds a new provider map and factory.
        return new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
                // Providers are keyed by the fully qualified class name. A class with no entry,
                // for example one not listed in ViewModelModule, goes to the default factory.
                Provider<ViewModel> provider = providers.get(modelClass.getName());
                return provider != null ? (T) provider.get() : superFactory.create(modelClass, extras);
            }
        };
    }

    @Override
    public final Object generatedComponent() {
        // The application's component (AppComponent) also serves the activity.
        return ((GeneratedComponentManager<?>) getApplication()).generatedComponent();
    }
}
