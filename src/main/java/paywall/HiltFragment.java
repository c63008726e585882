/*
 * Base fragment that gives a Hilt-wrapped context, builds a fragment component from the host
 * activity's component, and injects once on attach. Both onAttach overloads and getContext go
 * through initContext, which builds the context wrapper the first time a context is attached.
 * generatedComponent builds the component lazily under componentLock. The injected flag keeps
 * injection to the first attach. The layout inflater and the default ViewModel factory are also
 * routed through Hilt's managers so views and ViewModels can reach the component.
 */
package paywall;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragment extends BaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Built once by initContext and reused. onAttach(Activity) unwraps it to check that it still
     * wraps the same activity.
     */
    public ContextWrapper contextWrapper;

    public volatile Object component;

    public final Object componentLock = new Object();

    /**
     * Set from the FragmentGetContextFix flag. When true, getContext returns the wrapper even
     * while no context is attached.
     */
    public boolean contextChecked;

    /**
     * Both onAttach overloads try to inject, so this flag makes injection run only on the first of
     * them.
     */
    public boolean injected = false;

    private void initContext() {
        // Only the first call with a null wrapper builds anything, so the wrapper keeps the first
        // attached context and later calls do nothing.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the wrapped context, or null while no context is attached unless contextChecked is set.
     */
    @Override
    public final Context getContext() {
        if(super.getContext() != null || contextChecked){
            initContext();
            return contextWrapper;
        }else {
            return null;
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the field is volatile so a second thread sees a fully built
        // component without taking the lock.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    // The host activity hands out the app component, so the fragment component is
                    // built once from the activity component that the activity component manager makes.
                    component = ((FragmentComponentManager.FragmentComponentBuilderEntryPoint) new ActivityComponentManager(getActivity()).generatedComponent())
                            .fragmentComponentBuilder().fragment(this).build();
                }
            }
        }
        return component;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        if (!injected) {
            injected = true;
            // The component must implement ViewDrawListener, and only a PaywallLoginFragment
            // instance passes the cast on the next line.
            ViewDrawListener injector = (ViewDrawListener) generatedComponent();
            PaywallLoginFragment fragment = (PaywallLoginFragment) this;
            injector.inject();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the wrapped context lets views inflated by this fragment reach
        // the fragment component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Preconditions, we expect the context to be the activity.
        Context hiltFragmentContext = contextWrapper;
        boolean isHiltFragmentContextNull;
        // With no wrapper yet this is a first attach and the check passes. Otherwise the unwrapped
        // base context must be this same activity.
        if (hiltFragmentContext != null) {
            // Unwrap until an activity or a non-wrapper context is reached.
            while (hiltFragmentContext instanceof ContextWrapper && !(hiltFragmentContext instanceof Activity)) {
                hiltFragmentContext = ((ContextWrapper) hiltFragmentContext).getBaseContext();
            }
            isHiltFragmentContextNull = hiltFragmentContext == activity;
        } else {
            isHiltFragmentContextNull = true;
        }
        // Fails with the given message when a retained fragment is re-attached to a different
        // activity.
        Preconditions.checkArgument(
                isHiltFragmentContextNull,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initContext();
        if (!injected) {
            injected = true;
            ViewDrawListener injector = (ViewDrawListener) generatedComponent();
            PaywallLoginFragment fragment = (PaywallLoginFragment) this;
            injector.inject();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so ViewModels that Hilt injects can be created for this
        // fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
