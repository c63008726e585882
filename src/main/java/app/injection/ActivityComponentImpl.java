/*
 * One object serves as the activity and fragment builders and components. Every builder method
 * returns this, so repeated builds share the same instance and the activity or fragment passed in
 * is ignored. Only getHiltInternalFactoryFactory does real work.
 */
package app.injection;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.common.collect.ImmutableSet;

import app.drawer.FragmentInjector;
import app.main.InjectionListener;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The activity component (also serving as the fragment component) that Hilt's activity and
 * fragment component managers ask for: it hands out the view-model factory whose Hilt view models
 * are those of ViewModelModule. Nothing is member-injected.
 */
public final class ActivityComponentImpl implements GeneratedComponent, ActivityComponentBuilder, ActivityComponent,
        FragmentComponentBuilder, FragmentComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
        InjectionListener, FragmentInjector, paywall.ViewDrawListener {
    public final AppComponent appComponent;
    /**
     * Passed on to each ScopedComponentBuilderImpl together with appComponent.
     */
    public final SingletonComponentImpl retainedComponent;

    public ActivityComponentImpl(AppComponent appComponent, SingletonComponentImpl retainedComponent) {
        this.appComponent = appComponent;
        this.retainedComponent = retainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        return this;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        return this;
    }

    @Override
    public ActivityComponentImpl build() {
        return this;
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return this;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The set lists the class names that Hilt's factory treats as Hilt view models. A new
        // builder is created on each call.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                ImmutableSet.of("com.fenrevia.noz_shz.plenigo.AuthViewModel"),
                new ScopedComponentBuilderImpl(appComponent, retainedComponent));
    }

    @Override
    public void inject() {
    }
}
