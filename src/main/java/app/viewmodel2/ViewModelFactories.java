/*
 * Connects a fragment to HiltViewModelFactory. provideViewModelFactory reads a
 * ViewModelFactoryComponent from the fragment's entry point and asks it for a factory, passing the
 * fragment as the saved state owner and its arguments as defaults. The component holds the
 * injected application, the set of class names for the provider path and the component builder,
 * and createFactory combines them with a delegate. When no delegate is supplied, the androidx
 * SavedStateViewModelFactory serves every class outside the set.
 */
package app.viewmodel2;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import dagger.hilt.EntryPoints;
import components.ScopedComponentBuilder;

public final class ViewModelFactories {

    public static ViewModelProvider.Factory provideViewModelFactory(Fragment owner, ViewModelProvider.Factory delegateFactory) {
        // EntryPoints.get looks up the fragment's component and casts it to the entry point
        // interface.
        ViewModelFactoryComponent viewModelLifecyclesEntryPoint = ((FragmentComponentEntryPoint) EntryPoints.get(owner, FragmentComponentEntryPoint.class)).getFragmentComponent();
        Objects.requireNonNull(viewModelLifecyclesEntryPoint);
        // The fragment's arguments, null when none were set, become the default arguments for
        // every SavedStateHandle the factory creates.
        return viewModelLifecyclesEntryPoint.createFactory(owner, owner.getArguments(), delegateFactory);
    }

    public interface ActivityComponentEntryPoint {
        ViewModelFactoryComponent getActivityComponent();
    }

    public interface FragmentComponentEntryPoint {
        ViewModelFactoryComponent getFragmentComponent();
    }

    public static final class ViewModelFactoryComponent {
        public final Application application;
        /**
         * Fully qualified names of the classes that HiltViewModelFactory sends to the provider
         * map.
         */
        public final Set<String> viewModelClassNames;
        public final ScopedComponentBuilder viewModelComponentBuilder;
        @Inject
        public ViewModelFactoryComponent(
                Application application,
                Set<String> viewModelClassNames,
                ScopedComponentBuilder viewModelComponentBuilder) {
            this.application = application;
            this.viewModelClassNames = viewModelClassNames;
            this.viewModelComponentBuilder = viewModelComponentBuilder;
        }
        public ViewModelProvider.Factory createFactory(SavedStateRegistryOwner owner, Bundle arguments, ViewModelProvider.Factory delegateFactory) {
            // A null delegate is replaced by the androidx saved-state factory built from the
            // application, owner and arguments, so unlisted view models can still take an
            // Application or SavedStateHandle.
            return new HiltViewModelFactory(owner, arguments, viewModelClassNames,
                    delegateFactory == null
                            ? new androidx.lifecycle.SavedStateViewModelFactory(application, owner, arguments)
                            : delegateFactory,
                    viewModelComponentBuilder);
        }

    }

}
