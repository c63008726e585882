package app.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import com.fenrevia.noz_shz.presentation.lib.base.BaseActivity;

public abstract class InjectableActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    public boolean injected;

    public InjectableActivity() {
        injected = false;
        this.addOnContextAvailableListener(new MainActivityContextListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        // The view models are built by the default factory (no Hilt-generated factory exists).
        return super.getDefaultViewModelProviderFactory();
    }

    @Override
    public final Object generatedComponent() {
        // The application's component (AppComponent) also serves the activity.
        return ((GeneratedComponentManager<?>) getApplication()).generatedComponent();
    }
}
