package app.drawer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.injection.AppComponent;
import app.injection.ViewModelModule;

import com.fenrevia.noz_shz.App;

import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Map;

import javax.inject.Provider;

/**
 * Hand-written version of Hilt's fragment base. The app has no generated fragment component, so
 * the component is the app's AppComponent: it injects once on the first attach and supplies the
 * view models it provides.
 */
public abstract class InjectableFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return App.instance.generatedComponent();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The injected flag makes injection happen once per fragment.
        if (!injected) {
            injected = true;
            ((AppComponent) generatedComponent()).inject();
        }
    }

    /** View models the AppComponent provides (ViewModelModule) are built from it; any other one by the default factory. */
    @NonNull
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        final Map<String, Provider<ViewModel>> providers =
                new ViewModelModule((AppComponent) generatedComponent(), null).viewModelProviders();
        final ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
        return new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                Provider<ViewModel> provider = providers.get(modelClass.getName());
                return provider != null ? (T) provider.get() : superFactory.create(modelClass);
            }
        };
    }
}
